/*
 * Maps GetNotesParameterAsyncRsp.NotesRsp to and from JSON; this is the object read under result,
 * pairing a DataLayerResponseStatus with EnabledChildren content. Each part is decoded and encoded
 * by its own adapter, taken from Moshi at construction. The object is built only once both parts
 * have been seen with non-null values.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesParameterAsyncRsp_NotesRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNotesParameterAsyncRsp.NotesRsp>() {
    /**
     * selectName maps status to 0 and content to 1; any other key yields -1 and is skipped along
     * with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<GetNotesParameterAsyncRsp.EnabledChildren> =
        moshi.adapter(GetNotesParameterAsyncRsp.EnabledChildren::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetNotesParameterAsyncRsp.NotesRsp {
        var status: DataLayerResponseStatus? = null
        var content: GetNotesParameterAsyncRsp.EnabledChildren? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                1 -> content = contentAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught here rather than in the loop, so status is the one reported when
        // both are missing.
        return GetNotesParameterAsyncRsp.NotesRsp(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesParameterAsyncRsp.NotesRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written in this order, whatever order they had in the JSON that was read.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GetNotesParameterAsyncRsp.NotesRsp").append(')')
    }
}
