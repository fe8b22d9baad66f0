/*
 * Reads and writes GetNotesMetaExistAsyncRsp.Result, an object with a status part and a content
 * part. Each part goes to its own Moshi adapter, obtained once in the constructor. fromJson
 * gathers the two values in any key order and skips unknown keys. Both must be present and
 * non-null before the Result is built, and toJson writes status, then content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesMetaExistAsyncRsp_ResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNotesMetaExistAsyncRsp.Result>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    /**
     * Both delegates come from the Moshi instance, so the encoding of status and content is
     * decided by whatever adapters that instance has for those types.
     */
    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<GetNotesMetaExistAsyncRsp.Content> =
        moshi.adapter(GetNotesMetaExistAsyncRsp.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetNotesMetaExistAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: GetNotesMetaExistAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key fails at once with unexpectedNull, while an absent
                // key fails only after the loop with missingProperty; both stop the whole parse.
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
        return GetNotesMetaExistAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesMetaExistAsyncRsp.Result?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetNotesMetaExistAsyncRsp.Result").append(')')
    }
}
