/*
 * Converts UnfavoriteNoteParameterAsyncRsp.Result to and from JSON with status and content fields.
 * Each field goes through an adapter fetched from the Moshi instance at construction; content uses
 * the nested Content adapter. fromJson gathers both fields in any order into locals and checks
 * them after endObject, so a field that is absent or explicitly null throws. toJson always writes
 * status, then content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class UnfavoriteNoteParameterAsyncRsp_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<UnfavoriteNoteParameterAsyncRsp.Result>() {
    /**
     * Name indexes in order: status is 0 and content is 1. Unlisted names yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> = moshi.adapter(DataLayerResponseStatus::class.java, emptySet<Annotation>(), "status")

    private val contentAdapter: JsonAdapter<UnfavoriteNoteParameterAsyncRsp.Content> = moshi.adapter(UnfavoriteNoteParameterAsyncRsp.Content::class.java, emptySet<Annotation>(), "content")

    override fun fromJson(reader: JsonReader): UnfavoriteNoteParameterAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: UnfavoriteNoteParameterAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null status is rejected here. A missing status is only detected when the
                    // Result is built below.
                    status = statusAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                            "status", "status", reader)
                }
                1 -> {
                    content = contentAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                            "content", "content", reader)
                }
                -1 -> {
                    // Skipping both the name and the value leaves the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when both fields are missing the error names
        // status.
        return UnfavoriteNoteParameterAsyncRsp.Result(
                status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
                content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    /**
     * Null is not written as JSON null. Callers that need that must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UnfavoriteNoteParameterAsyncRsp.Result?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(UnfavoriteNoteParameterAsyncRsp.Result)"
}
