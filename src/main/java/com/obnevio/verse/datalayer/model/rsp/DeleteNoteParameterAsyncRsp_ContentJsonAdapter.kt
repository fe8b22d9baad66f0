/*
 * Reads and writes DeleteNoteParameterAsyncRsp.Content as a JSON object whose one known key is
 * "spaceGuid", holding a non-null string. fromJson scans every key, keeps only that one and builds
 * the Content after the object closes; toJson emits exactly that key.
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
public class DeleteNoteParameterAsyncRsp_ContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteNoteParameterAsyncRsp.Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")

    private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): DeleteNoteParameterAsyncRsp.Content {
        var spaceGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The options hold only index 0, so any other key returns -1 and is skipped. A
            // repeated "spaceGuid" overwrites the earlier value.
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
        // An object such as {} that has no "spaceGuid" fails here rather than producing a Content.
        return DeleteNoteParameterAsyncRsp.Content(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteNoteParameterAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.endObject()
    }

    /**
     * "GeneratedJsonAdapter(DeleteNoteParameterAsyncRsp.Content)" is 57 characters, so it fits in
     * the starting capacity of 70.
     */
    public override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter(").append("DeleteNoteParameterAsyncRsp.Content").append(
            ')')
    }
}
