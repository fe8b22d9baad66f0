/*
 * Reads and writes GetParentGuidAsyncRsp as a JSON object with the keys id and result. fromJson
 * walks the object's keys once and keeps each value in a local, then builds the response. toJson
 * writes both keys in a fixed order. Parsing of the nested result is handed to whatever adapter
 * the Moshi instance supplies for Result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetParentGuidAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetParentGuidAsyncRsp>() {

    /**
     * selectName returns 0 for id and 1 for result, and -1 for any other key.
     */
    private val options = JsonReader.Options.of("id", "result")

    private val idAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "id"
    )

    private val resultAdapter = moshi.adapter<GetParentGuidAsyncRsp.Result>(
        GetParentGuidAsyncRsp.Result::class.java,
        emptySet(), "result"
    )

    override fun fromJson(reader: JsonReader): GetParentGuidAsyncRsp {
        var id: String? = null
        var result: GetParentGuidAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                    "id", "id",
                    reader
                )
                // A JSON null for result stays null, and so does an absent key, because the model
                // allows a null result.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not make
                    // parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id throws here. If a key appears twice, the last value read wins.
        return GetParentGuidAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value: GetParentGuidAsyncRsp?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GetParentGuidAsyncRsp").append(')')
    }
}
