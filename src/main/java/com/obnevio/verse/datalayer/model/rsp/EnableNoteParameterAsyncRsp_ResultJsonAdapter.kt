/*
 * Reads and writes EnableNoteParameterAsyncRsp.Result as a JSON object with the keys "status" and
 * "content". Each value goes to the adapter Moshi supplies for DataLayerResponseStatus or for
 * Content. Both fields are required. fromJson rejects an explicit null with an unexpected-null
 * error and an absent key with a missing-property error, so every Result it returns has both
 * fields. toJson writes status before content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnableNoteParameterAsyncRsp_ResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<EnableNoteParameterAsyncRsp.Result>() {
    /**
     * Positions line up with the when branches: 0 is status, 1 is content, and -1 is any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
            moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<EnableNoteParameterAsyncRsp.Content> =
            moshi.adapter(EnableNoteParameterAsyncRsp.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): EnableNoteParameterAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: EnableNoteParameterAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                // Content is parsed by the adapter Moshi returns for the Content type, so that
                // adapter's own checks run inside this object.
                1 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Status is checked first, so an object missing both keys reports status as the missing
        // property.
        return EnableNoteParameterAsyncRsp.Result(status ?: throw Util.missingProperty("status",
                "status", reader), content ?: throw Util.missingProperty("content",
                "content", reader))
    }

    override fun toJson(writer: JsonWriter, value_: EnableNoteParameterAsyncRsp.Result?) {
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

    /**
     * 71 is only a starting capacity for the 56-character text.
     */
    override fun toString(): String = buildString(71) {
        append("GeneratedJsonAdapter(").append("EnableNoteParameterAsyncRsp.Result").append(')')
    }
}
