/*
 * Converts a JSON object with "status" and "content" keys to and from
 * SetNoteStructureParameterAsyncRsp.Result. It asks Moshi for a DataLayerResponseStatus adapter
 * and a Content adapter, so parsing passes down from Result to Content to Note. Both keys are
 * required and non-null, unknown keys are skipped, and toJson writes status before content.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * JSON adapter for [SetNoteStructureParameterAsyncRsp.Result].
 */
@StabilityInferred(parameters = 0)
class SetNoteStructureParameterAsyncRsp_ResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetNoteStructureParameterAsyncRsp.Result>() {

    /**
     * selectName maps "status" to 0 and "content" to 1, and any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    /**
     * The status adapter comes from the Moshi instance, so how a status is encoded is decided
     * there and not here.
     */
    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")
    private val contentAdapter: JsonAdapter<SetNoteStructureParameterAsyncRsp.Content> =
        moshi.adapter(SetNoteStructureParameterAsyncRsp.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): SetNoteStructureParameterAsyncRsp.Result {
        reader.beginObject()
        var status: DataLayerResponseStatus? = null
        var content: SetNoteStructureParameterAsyncRsp.Content? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either field fails at once, naming the field, and does not wait
                // until the end of the object.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                1 -> content = contentAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
                -1 -> {
                    // An unknown key is skipped together with its value, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values are checked after endObject. An object holding only "status" fails here,
        // naming "content".
        return SetNoteStructureParameterAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncRsp.Result?) {
        // Writing a null Result needs a nullSafe() wrapper around this adapter.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetNoteStructureParameterAsyncRsp.Result)"
}
