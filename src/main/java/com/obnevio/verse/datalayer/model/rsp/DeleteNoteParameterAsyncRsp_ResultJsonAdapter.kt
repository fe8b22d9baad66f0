/*
 * Reads and writes DeleteNoteParameterAsyncRsp.Result as a JSON object with a "status" value and a
 * "content" value, both required. Each value is delegated to the adapter Moshi returns for its
 * type. fromJson collects both values in locals while scanning keys in any order, and constructs
 * the Result once the object ends. toJson always writes status and then content.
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
public class DeleteNoteParameterAsyncRsp_ResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteNoteParameterAsyncRsp.Result>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "content")

    /**
     * Parsing of status values is left entirely to Moshi's adapter for DataLayerResponseStatus;
     * this class only rejects a null result.
     */
    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
            moshi.adapter<DataLayerResponseStatus>(DataLayerResponseStatus::class.java, emptySet(),
            "status")

    private val contentAdapter: JsonAdapter<DeleteNoteParameterAsyncRsp.Content> =
            moshi.adapter<DeleteNoteParameterAsyncRsp.Content>(DeleteNoteParameterAsyncRsp.Content::class.java,
            emptySet(), "content")

    override fun fromJson(reader: JsonReader): DeleteNoteParameterAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: DeleteNoteParameterAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unlike the outer response's "result", an explicit JSON null for either key here
            // throws at once instead of being stored.
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    content = contentAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws here. If both keys are absent, the status check runs
        // first, so the error names "status".
        return DeleteNoteParameterAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteNoteParameterAsyncRsp.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    /**
     * The 56-character text stays within the initial capacity of 68.
     */
    public override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("DeleteNoteParameterAsyncRsp.Result").append(')')
    }
}
