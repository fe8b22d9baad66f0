/*
 * Converts WebEchoAsyncRsp to and from a JSON object with the keys "id" and "result". The "id"
 * value is required and non-null. The "result" value is untyped: it goes through Moshi's adapter
 * for Any and may be null or absent. Writing always emits "id" first, then "result".
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see WebEchoAsyncRsp
 */
class WebEchoAsyncRspJsonAdapter(moshi: Moshi) : JsonAdapter<WebEchoAsyncRsp>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "id",
        "result"
    )
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Moshi's adapter for Any reads JSON into maps, lists, strings, booleans, doubles or null, so
     * a numeric result such as 5 comes back as 5.0.
     */
    private val resultAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): WebEchoAsyncRsp {
        var id: String? = null
        var result: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // There is no null check here, so an explicit null and a missing key both leave
                // result as null.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebEchoAsyncRsp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: WebEchoAsyncRsp?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"WebEchoAsyncRsp"})"
}
