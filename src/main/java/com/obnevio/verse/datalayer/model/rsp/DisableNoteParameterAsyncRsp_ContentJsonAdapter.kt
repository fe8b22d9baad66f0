/*
 * Reads and writes DisableNoteParameterAsyncRsp.Content as a JSON object whose single recognised
 * key, "spaceGuid", must hold a non-null string. fromJson ignores every other key and builds the
 * Content after the closing brace; toJson writes just that key.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
@Suppress(
    "DEPRECATION",
    "unused",
    "ConvertArgumentToSet",
    "RedundantVisibilityModifier",
    "UnusedImport",
)
public class DisableNoteParameterAsyncRsp_ContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisableNoteParameterAsyncRsp.Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")

    private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): DisableNoteParameterAsyncRsp.Content {
        var spaceGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // With one option, any key other than "spaceGuid" yields -1 and is skipped; a second
            // "spaceGuid" replaces the first.
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input like {} without "spaceGuid" throws here instead of yielding a Content.
        return DisableNoteParameterAsyncRsp.Content(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DisableNoteParameterAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.endObject()
    }

    /**
     * The 58-character text "GeneratedJsonAdapter(DisableNoteParameterAsyncRsp.Content)" fits the
     * initial capacity of 70.
     */
    public override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter(").append("DisableNoteParameterAsyncRsp.Content").append(')')
    }
}
