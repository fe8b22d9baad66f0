/*
 * Maps GetRealGuidAsyncRsp.Resp to and from a JSON object with two required keys, "status" and
 * "content". Each value goes to an adapter obtained from Moshi, so the status and the nested
 * RealGuid object are decoded by whatever adapters Moshi holds for those types. Parsing fills two
 * nullable locals, in any key order, and builds the Resp only after the object closes. Writing
 * emits status first, then content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetRealGuidAsyncRsp_RespJsonAdapter(moshi: Moshi) : JsonAdapter<GetRealGuidAsyncRsp.Resp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<GetRealGuidAsyncRsp.RealGuid> =
        moshi.adapter(GetRealGuidAsyncRsp.RealGuid::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetRealGuidAsyncRsp.Resp {
        reader.beginObject()
        var status: DataLayerResponseStatus? = null
        var content: GetRealGuidAsyncRsp.RealGuid? = null
        while (reader.hasNext()) {
            // Index 0 is "status" and index 1 is "content", following the order passed to
            // Options.of. Reordering that list without changing these branches would swap the two
            // fields.
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)

                1 -> content = contentAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required. {"status":...} alone throws a missing-property error for
        // "content", while "content": null throws an unexpected-null error inside the loop.
        return GetRealGuidAsyncRsp.Resp(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty(
                "content",
                "content",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: GetRealGuidAsyncRsp.Resp?) {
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

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetRealGuidAsyncRsp.Resp").append(')')
    }
}
