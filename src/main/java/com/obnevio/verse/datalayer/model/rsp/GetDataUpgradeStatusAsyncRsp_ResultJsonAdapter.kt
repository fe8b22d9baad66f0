/*
 * Reads and writes Result as a JSON object with required keys status and content, each converted
 * by an adapter Moshi supplies at construction. Parsing accepts the keys in any order, skips
 * unknown keys, and throws if either key holds null or is missing. Writing emits status then
 * content and rejects a null Result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetDataUpgradeStatusAsyncRsp_ResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetDataUpgradeStatusAsyncRsp.Result>() {
    /**
     * selectName returns 0 for status, 1 for content, -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<GetDataUpgradeStatusAsyncRsp.Content> =
        moshi.adapter(GetDataUpgradeStatusAsyncRsp.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetDataUpgradeStatusAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: GetDataUpgradeStatusAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null values are rejected as soon as they are read instead of being left for the
                // final check.
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                1 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's value so the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // status is checked first, so if both keys are missing the error names status.
        return GetDataUpgradeStatusAsyncRsp.Result(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetDataUpgradeStatusAsyncRsp.Result?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order is fixed as status then content regardless of the order they were read in.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(76) {
            append("GeneratedJsonAdapter(").append("GetDataUpgradeStatusAsyncRsp.Result").append(
                ')')
    }
}
