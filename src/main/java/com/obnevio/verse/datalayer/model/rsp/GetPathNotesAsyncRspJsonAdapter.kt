/*
 * Converts GetPathNotesAsyncRsp to and from a JSON object with the keys "id" and "result". The
 * string and the nested result are handed to adapters obtained from the Moshi instance at
 * construction. Reading collects fields in any order into local variables and builds the object
 * only after the closing brace, so checks for required fields happen at the end.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * AUTO Generated JsonAdapter of [GetPathNotesAsyncRsp]
 */
class GetPathNotesAsyncRspJsonAdapter(moshi: Moshi) : JsonAdapter<GetPathNotesAsyncRsp>() {

    /**
     * selectName returns the position of a name in this list, so the when branches 0 and 1 must
     * stay in step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val resultAdapter: JsonAdapter<GetPathNotesAsyncRsp.Result> = moshi.adapter(
        GetPathNotesAsyncRsp.Result::class.java,
        emptySet(),
        "result"
    )

    override fun fromJson(reader: JsonReader): GetPathNotesAsyncRsp? {
        reader.beginObject()
        var id: String? = null
        var result: GetPathNotesAsyncRsp.Result? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value. An explicit null id throws at once,
                // while a missing id throws only after endObject.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // result stays nullable: a JSON null and an absent key both leave it null, and no
                // error is raised.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetPathNotesAsyncRsp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetPathNotesAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetPathNotesAsyncRsp)"
}
