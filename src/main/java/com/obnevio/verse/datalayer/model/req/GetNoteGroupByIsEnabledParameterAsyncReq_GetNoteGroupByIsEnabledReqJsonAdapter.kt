/*
 * Converts GetNoteGroupByIsEnabledReq to and from JSON objects with the keys spaceGuid and
 * shareFromGuid. fromJson requires spaceGuid and throws on a JSON null or a missing key. It tracks
 * in a bitmask whether shareFromGuid was present, then calls either the plain constructor or the
 * cached defaults constructor found by reflection. toJson writes both keys and rejects a null
 * value.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("AddVarianceModifier")
public class GetNoteGroupByIsEnabledParameterAsyncReq_GetNoteGroupByIsEnabledReqJsonAdapter(moshi:
                                                                                    Moshi) : JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "spaceGuid")
    /**
     * A separate nullable adapter is used because shareFromGuid may hold JSON null, unlike
     * spaceGuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "shareFromGuid")

    @Volatile
    private var constructorRef: Constructor<GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq>? = null

    override fun fromJson(reader: JsonReader): GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq {
        var spaceGuid: String? = null
        var shareFromGuid: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "spaceGuid", "spaceGuid",
                            reader)
                }

                1 -> {
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    // Bit 1 is cleared even when the value read is null, so an explicit null
                    // counts as present.
                    mask0 = mask0 and (1 shl 1).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -3, meaning shareFromGuid appeared, so the plain constructor
        // receives its value, which may be null.
        return if (mask0 == -3) {
            GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq(
                    spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid",
                            "spaceGuid", reader),
                    shareFromGuid = shareFromGuid
            )
        } else {
            // If the key is absent, the mask stays at -1. The defaults constructor then sees bit 1
            // set and applies the declared default, null, for shareFromGuid.
            @Suppress("UNCHECKED_CAST")
            val constructor: Constructor<GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq> =
                    this.constructorRef ?:
                    GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // spaceGuid is checked on this path too, so a missing key throws missingProperty on
            // both paths.
            constructor.newInstance(
                    spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid",
                            reader),
                    shareFromGuid, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_:
    GetNoteGroupByIsEnabledParameterAsyncReq.GetNoteGroupByIsEnabledReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String = buildString(87) {
        append("GeneratedJsonAdapter(").append("GetNoteGroupByIsEnabledParameterAsyncReq" +
                ".GetNoteGroupByIsEnabledReq")
                .append(')')
    }
}
