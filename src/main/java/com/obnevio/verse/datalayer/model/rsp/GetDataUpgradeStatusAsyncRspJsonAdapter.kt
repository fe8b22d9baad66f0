/*
 * Converts GetDataUpgradeStatusAsyncRsp to and from a JSON object with keys id and result,
 * delegating each value to an adapter fetched from the Moshi instance once at construction.
 * Reading accepts keys in any order, skips unknown ones and builds the object only after the
 * closing brace; writing emits both keys in fixed order.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetDataUpgradeStatusAsyncRspJsonAdapter(moshi: Moshi) : JsonAdapter<GetDataUpgradeStatusAsyncRsp>() {
    /**
     * The position in this list is what selectName returns: 0 for id, 1 for result, -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "result")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val resultAdapter: JsonAdapter<GetDataUpgradeStatusAsyncRsp.Result> =
        moshi.adapter(GetDataUpgradeStatusAsyncRsp.Result::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): GetDataUpgradeStatusAsyncRsp {
        var id: String? = null
        var result: GetDataUpgradeStatusAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails at once, with the reader's path in the error.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                // result may be JSON null or absent; either way the constructed reply has a null
                // result.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id key is detected only here, after the whole object has been consumed.
        return GetDataUpgradeStatusAsyncRsp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetDataUpgradeStatusAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        // The result key is always written, even when the value is null.
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(61) {
            append("GeneratedJsonAdapter(").append("GetDataUpgradeStatusAsyncRsp").append(')')
    }
}
