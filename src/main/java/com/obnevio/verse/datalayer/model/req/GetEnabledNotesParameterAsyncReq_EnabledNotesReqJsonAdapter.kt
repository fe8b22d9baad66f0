/*
 * Converts EnabledNotesReq to and from a JSON object with the keys spaceGuid and shareFromGuid
 * using Moshi. fromJson skips unknown keys, requires a non-null spaceGuid, and clears bit 1 of a
 * mask when shareFromGuid is present. With that bit cleared it calls the constructor directly;
 * otherwise a cached reflective constructor applies the data class's default of null. toJson
 * writes both keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.GetEnabledNotesParameterAsyncReq.EnabledNotesReq
import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetEnabledNotesParameterAsyncReq_EnabledNotesReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnabledNotesReq>() {
    private val options: Options = Options.of("spaceGuid", "shareFromGuid")
    private val spaceGuidAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "spaceGuid"
    )
    /**
     * This adapter is nullable, so a JSON null for shareFromGuid is accepted and stored as null,
     * and it still counts as present in the mask.
     */
    private val shareFromGuidAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "shareFromGuid"
    )

    /**
     * Looked up once on the defaults path and then reused; Volatile makes the cached value visible
     * to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<EnabledNotesReq>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(GetEnabledNotesParameterAsyncReq.EnabledNotesReq)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): EnabledNotesReq {
        var spaceGuid: String? = null
        var shareFromGuid: String? = null
        reader.beginObject()
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull; an absent key is caught
                    // after the loop with missingProperty.
                    spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "spaceGuid",
                        "spaceGuid",
                        reader
                    )
                }
                1 -> {
                    shareFromGuid = shareFromGuidAdapter.fromJson(reader)
                    mask =
                        mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // -0b11 is -3, all bits set except bit 1, so this is true only when shareFromGuid
        // appeared. For example, an object holding only spaceGuid leaves the mask at -1 and takes
        // the else branch.
        return if (mask == -0b11) {
            EnabledNotesReq(
                spaceGuid = spaceGuid
                    ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
                shareFromGuid = shareFromGuid
            )
        } else {
            // Uses the constructor that takes both strings, then the mask, then a marker; with bit
            // 1 still set it ignores the passed shareFromGuid and uses the default.
            val constructor = constructorRef
                ?: EnabledNotesReq::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            constructor.newInstance(
                spaceGuid
                    ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
                shareFromGuid,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: EnabledNotesReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("shareFromGuid")
        shareFromGuidAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }

}
