/*
 * Converts GetPathNotesAsyncRsp.Result to and from a JSON object with the keys "status" and
 * "content", handing each value to the adapter Moshi supplies for its type. Both fields are
 * required, so reading throws if either is null or absent. Writing always emits status before
 * content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * AUTO Generated JsonAdapter of [GetPathNotesAsyncRsp.Result]
 */
class GetPathNotesAsyncRsp_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetPathNotesAsyncRsp.Result>() {

    /**
     * The order must match the when branches: "status" maps to 0 and "content" to 1, and any other
     * key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> = moshi.adapter(
        DataLayerResponseStatus::class.java,
        emptySet(),
        "status"
    )

    private val contentAdapter: JsonAdapter<GetPathNotesAsyncRsp.Content> = moshi.adapter(
        GetPathNotesAsyncRsp.Content::class.java,
        emptySet(),
        "content"
    )

    override fun fromJson(reader: JsonReader): GetPathNotesAsyncRsp.Result? {
        reader.beginObject()
        var status: DataLayerResponseStatus? = null
        var content: GetPathNotesAsyncRsp.Content? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value throws immediately, with the key named in the exception; an absent
                // key is detected only once the loop ends.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> content = contentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject. An object such as {"status": ...} with no content
        // therefore fails here rather than inside the loop.
        return GetPathNotesAsyncRsp.Result(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetPathNotesAsyncRsp.Result?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(GetPathNotesAsyncRsp.Result)"
}
