/*
 * Converts GetRealGuidAsyncRsp to and from a JSON object with the keys "id" and "result", where
 * result is parsed as a Resp by an adapter obtained from Moshi. Both keys are required here,
 * unlike the notes response whose result may be null. A null or missing value for either key
 * raises an exception. Unrecognized keys are skipped.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * AUTO Generated JsonAdapter of [GetRealGuidAsyncRsp]
 */
class GetRealGuidAsyncRspJsonAdapter(moshi: Moshi) : JsonAdapter<GetRealGuidAsyncRsp>() {

    /**
     * selectName returns 0 for "id", 1 for "result", and -1 for any other key, so the when
     * branches follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val respAdapter: JsonAdapter<GetRealGuidAsyncRsp.Resp> = moshi.adapter(
        GetRealGuidAsyncRsp.Resp::class.java,
        emptySet(),
        "result"
    )

    override fun fromJson(reader: JsonReader): GetRealGuidAsyncRsp? {
        reader.beginObject()
        var id: String? = null
        var result: GetRealGuidAsyncRsp.Resp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // A JSON null for result throws immediately, since the constructor takes a
                // non-null Resp.
                1 -> result = respAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are found only here, after the whole object has been read. A repeated key
        // keeps its last value.
        return GetRealGuidAsyncRsp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetRealGuidAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("result")
        respAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetRealGuidAsyncRsp)"
}
