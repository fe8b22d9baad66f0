/*
 * Reads and writes GetBannerAsyncReq.Req as a JSON object with the keys spaceGuid, noteGuid and
 * shareFromGuid. spaceGuid is mandatory and must not be null. The other two accept JSON null and
 * fall back to the constructor's null default when they are absent. Whether the optional keys are
 * present is tracked in bits 1 and 2 of a mask, which chooses between the plain constructor and a
 * reflectively found, cached Kotlin default-argument constructor.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.GetBannerAsyncReq.Req
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GetBannerAsyncReq_ReqJsonAdapter(moshi: Moshi) : JsonAdapter<Req>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "noteGuid", "shareFromGuid")

    private val spaceGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * A single nullable String adapter serves both noteGuid and shareFromGuid, since both have the
     * same type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "noteGuid")

    @Volatile
    private var constructorRef: Constructor<Req>? = null

    override fun fromJson(reader: JsonReader): Req? {
        var spaceGuid: String? = null
        var noteGuid: String? = null
        var shareFromGuid: String? = null
        // spaceGuid has no bit in the mask; only noteGuid (and -3) and shareFromGuid (and -5)
        // clear bits.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader)
                    if (spaceGuid == null) {
                        // A null spaceGuid fails here immediately, whereas an absent one fails
                        // only after endObject, through missingProperty.
                        throw Util.unexpectedNull("spaceGuid", "spaceGuid", reader)
                    }
                }
                1 -> {
                    noteGuid = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // keeps null instead of using the default.
                    mask = mask and -3
                }
                2 -> {
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // A mask of -7 means both optional keys were seen. Example:
        // {"spaceGuid":"s","noteGuid":"n"} gives -1 & -3 = -3, so the reflective constructor runs
        // with bit 2 set and shareFromGuid takes its default of null.
        if (mask == -7) {
            return Req(
                spaceGuid = spaceGuid
                    ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
                noteGuid = noteGuid,
                shareFromGuid = shareFromGuid
            )
        }

        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = Req::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }

        // The same missingProperty check as on the fast path, because spaceGuid has no default to
        // fall back on.
        return constructor.newInstance(
            spaceGuid
                ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
            noteGuid,
            shareFromGuid,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Req?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("noteGuid")
        nullableStringAdapter.toJson(writer, value.noteGuid)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("GetBannerAsyncReq.Req").append(')')
    }
}
