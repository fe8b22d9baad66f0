/*
 * Converts GetSpaceYdocParameterAsyncRsp to and from a JSON object with required "id" and "result"
 * keys. The id goes through Moshi's String adapter, and the result object goes through the adapter
 * Moshi supplies for Result, which in turn handles status and SpaceYdoc content. Reading accepts
 * keys in any order and skips extra keys. Writing always emits id before result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetSpaceYdocParameterAsyncRspJsonAdapter(moshi: Moshi) : JsonAdapter<GetSpaceYdocParameterAsyncRsp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val resultAdapter: JsonAdapter<GetSpaceYdocParameterAsyncRsp.Result> =
        moshi.adapter(GetSpaceYdocParameterAsyncRsp.Result::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): GetSpaceYdocParameterAsyncRsp {
        reader.beginObject()
        var id: String? = null
        var result: GetSpaceYdocParameterAsyncRsp.Result? = null
        while (reader.hasNext()) {
            // For example, {"result":{...},"id":"r1","v":2} sets result, then id, skips "v", and
            // passes both values to the constructor. A missing id throws after endObject, while a
            // null id throws right here.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)

                1 -> result = resultAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("result", "result", reader)

                -1 -> {
                    // skipName must come before skipValue, because selectName does not consume a
                    // name it fails to match.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetSpaceYdocParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result ?: throw JsonErrorHelper.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetSpaceYdocParameterAsyncRsp?) {
        // A null value is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("GetSpaceYdocParameterAsyncRsp").append(')')
    }
}
