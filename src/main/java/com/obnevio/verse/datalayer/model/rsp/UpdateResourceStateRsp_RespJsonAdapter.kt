/*
 * Converts UpdateResourceStateRsp.Resp to and from a JSON object holding a required "status" and a
 * required "content" object. The status value goes through the adapter Moshi supplies for
 * DataLayerResponseStatus, and "content" is handed to the adapter for
 * UpdateResourceStateRsp.Content, so parsing a Resp also parses its nested object. Unknown keys
 * are skipped and keys may come in any order, while a null or absent key throws.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see UpdateResourceStateRsp.Resp
 */
class UpdateResourceStateRsp_RespJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateResourceStateRsp.Resp>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "status",
        "content")
    /**
     * Both sub-adapters are looked up once, when this adapter is built, and are reused for every
     * read and write.
     */
    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> = moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")
    private val contentAdapter: JsonAdapter<UpdateResourceStateRsp.Content> = moshi.adapter(UpdateResourceStateRsp.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): UpdateResourceStateRsp.Resp {
        var status: DataLayerResponseStatus? = null
        var content: UpdateResourceStateRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unmatched names give -1, and then skipName consumes the key and skipValue
                    // the whole value, nested objects or arrays included, leaving the reader at
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateResourceStateRsp.Resp(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateResourceStateRsp.Resp?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UpdateResourceStateRsp.Resp"})"
}
