/*
 * Converts GetHardLinkInNoteAsyncReq.Param to and from a JSON object with the keys spaceGuid,
 * parentNoteGuid, noteGuid and shareFromGuid. The three guid keys are required: an explicit null
 * or an absent key stops parsing with an exception. shareFromGuid may be null or absent. A bit in
 * mask0 records whether its key appeared, which decides whether fromJson uses the primary
 * constructor or the default-argument constructor cached in constructorRef. toJson writes all four
 * keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class GetHardLinkInNoteAsyncReq_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetHardLinkInNoteAsyncReq.Param>() {
    /**
     * The indices 0 to 3 returned by selectName follow this key order. Only index 3 may carry a
     * null value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "parentNoteGuid",
        "noteGuid", "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "spaceGuid"
    )

    /**
     * Uses the same String type as stringAdapter, but a null result is kept instead of raising
     * unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "shareFromGuid"
    )

    @Volatile
    private var constructorRef: Constructor<GetHardLinkInNoteAsyncReq.Param>? = null

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. The checks for required
     * fields run only after endObject, once every key has been seen.
     */
    override fun fromJson(reader: JsonReader): GetHardLinkInNoteAsyncReq.Param {
        var spaceGuid: String? = null
        var parentNoteGuid: String? = null
        var noteGuid: String? = null
        var shareFromGuid: String? = null
        // A set bit means the constructor default is used for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "spaceGuid",
                        "spaceGuid", reader
                    )
                }

                1 -> {
                    parentNoteGuid = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("parentNoteGuid",
                                "parentNoteGuid", reader)
                }

                2 -> {
                    noteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noteGuid", "noteGuid",
                        reader)
                }

                3 -> {
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null. An explicit null and an
                    // absent key both end as null, but they take different constructor paths.
                    mask0 = mask0 and 0x00000008.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"spaceGuid":"s","parentNoteGuid":"p","noteGuid":"n","shareFromGuid":null}
        // leaves mask0 = ~8 and takes this branch with shareFromGuid null. Without the
        // shareFromGuid key, mask0 stays -1 and the else branch runs.
        if (mask0 == 0x00000008.inv()) {
            return GetHardLinkInNoteAsyncReq.Param(
                spaceGuid = spaceGuid ?:
                        throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
                parentNoteGuid = parentNoteGuid ?:
                        throw Util.missingProperty("parentNoteGuid", "parentNoteGuid",
                            reader),
                noteGuid = noteGuid ?:
                        throw Util.missingProperty("noteGuid", "noteGuid", reader),
                shareFromGuid = shareFromGuid
            )
        } else {
            // The parameters are the four strings, the Int mask and the default-constructor
            // marker. Bit 3 is set, so the constructor applies the null default for shareFromGuid.
            val localConstructor = constructorRef ?:
            GetHardLinkInNoteAsyncReq.Param::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The required guids are still checked here, so a missing spaceGuid throws before any
            // reflective call.
            return localConstructor.newInstance(spaceGuid ?: throw Util.missingProperty("spaceGuid",
                    "spaceGuid", reader),
                parentNoteGuid ?:
                throw Util.missingProperty("parentNoteGuid", "parentNoteGuid", reader),
                noteGuid ?:
                throw Util.missingProperty("noteGuid", "noteGuid", reader), shareFromGuid, mask0, null
            )
        }
    }

    /**
     * A null value throws here. Nullable output needs the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: GetHardLinkInNoteAsyncReq.Param?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("parentNoteGuid")
        stringAdapter.toJson(writer, value_.parentNoteGuid)
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetHardLinkInNoteAsyncReq.Param)"
}
