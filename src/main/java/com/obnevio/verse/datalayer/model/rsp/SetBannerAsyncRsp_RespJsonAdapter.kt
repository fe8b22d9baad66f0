/*
 * Reads and writes SetBannerAsyncRsp.Resp as a JSON object with the keys "status" and "content"
 * through Moshi. fromJson matches each key by its position in options. It decodes status with the
 * DataLayerResponseStatus adapter and content with Moshi's untyped adapter, so content comes back
 * as whatever plain JSON value it held. Status must be present and non-null; content may be
 * missing or null.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * Json adapter
 *
 */
@Suppress("DEPRECATION")
internal class SetBannerAsyncRsp_RespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetBannerAsyncRsp.Resp>() {
    /**
     * The position in this list is what selectName returns: 0 for status, 1 for content, -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "content")

    override fun fromJson(
        reader: JsonReader
    ): SetBannerAsyncRsp.Resp {
        reader.beginObject()
        var status: DataLayerResponseStatus? = null
        var content: Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for status fails here. If a key repeats, the later value
                // overwrites the earlier one.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                // No null check here, so a JSON null or a missing content key both end as a null
                // content.
                1 -> content = contentAdapter.fromJson(reader)
                -1 -> {
                    // Discards an unknown key together with its whole value, even a nested object
                    // or array, so the loop can go on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Status is checked only after the closing brace. For example, {"content":1} fails here as
        // a missing status.
        return SetBannerAsyncRsp.Resp(
            status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content
        )
    }

    override fun toJson(writer: JsonWriter, value: SetBannerAsyncRsp.Resp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(SetBannerAsyncRsp.Resp)")
    }
}
