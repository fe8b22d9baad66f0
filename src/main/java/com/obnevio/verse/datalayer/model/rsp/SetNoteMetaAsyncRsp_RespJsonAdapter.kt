/*
 * Reads and writes SetNoteMetaAsyncRsp.Resp as a JSON object with the keys "status" and "content".
 * fromJson collects the two fields in a single pass over the keys. Status goes through the
 * DataLayerResponseStatus adapter. Content goes through Moshi's adapter for Any, which yields
 * maps, lists, strings, numbers, booleans or null. Only status is required; content falls back to
 * null.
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
internal class SetNoteMetaAsyncRsp_RespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetNoteMetaAsyncRsp.Resp>() {
    /**
     * The order here fixes the branch numbers below: 0 is status and 1 is content.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    /**
     * Because this is typed Any, the decoded content keeps no domain type. Callers get JSON-shaped
     * values, and numbers come back as doubles.
     */
    private val contentAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "content")

    override fun fromJson(
        reader: JsonReader
    ): SetNoteMetaAsyncRsp.Resp {
        reader.beginObject()
        var status: DataLayerResponseStatus? = null
        var content: Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for status throws here. A duplicate key replaces the value read
                // earlier.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                1 -> content = contentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed along with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"status":{...}} with no content produces a Resp whose content is null.
        // With no status key at all, it throws.
        return SetNoteMetaAsyncRsp.Resp(
            status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content
        )
    }

    override fun toJson(writer: JsonWriter, value: SetNoteMetaAsyncRsp.Resp?) {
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
        append("GeneratedJsonAdapter(SetNoteMetaAsyncRsp.Resp)")
    }
}
