/*
 * Reads and writes DisableNoteParameterAsyncRsp.Result as a JSON object with required "status" and
 * "content" values. Each value goes through the adapter Moshi returns for its type. fromJson
 * gathers both values while scanning keys in any order and only then constructs the Result. toJson
 * emits status and then content.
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
public class DisableNoteParameterAsyncRsp_ResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisableNoteParameterAsyncRsp.Result>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "content")

    /**
     * Whatever form status takes in JSON is decided by Moshi's adapter for
     * DataLayerResponseStatus; here only a null outcome is rejected.
     */
    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
            moshi.adapter<DataLayerResponseStatus>(DataLayerResponseStatus::class.java, emptySet(),
            "status")

    private val contentAdapter: JsonAdapter<DisableNoteParameterAsyncRsp.Content> =
            moshi.adapter<DisableNoteParameterAsyncRsp.Content>(DisableNoteParameterAsyncRsp.Content::class.java,
            emptySet(), "content")

    override fun fromJson(reader: JsonReader): DisableNoteParameterAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: DisableNoteParameterAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for either key throws immediately, whereas the outer response
            // tolerates a null "result".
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
        // A missing key throws here. When both keys are missing, status is checked first, so the
        // error reports "status".
        return DisableNoteParameterAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DisableNoteParameterAsyncRsp.Result?) {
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
     * The resulting 57 characters stay under the initial capacity of 68.
     */
    public override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("DisableNoteParameterAsyncRsp.Result").append(')')
    }
}
