/*
 * Reads and writes GetSpaceYdocParameterAsyncRsp.Result as a JSON object with required "status"
 * and "content" keys. Its content is a SpaceYdoc object, decoded by the adapter Moshi supplies for
 * that class. Values are collected into nullable locals while the object is scanned. They are
 * checked only after endObject has consumed the closing brace, so a missing key is reported after
 * the whole object is read.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetSpaceYdocParameterAsyncRsp_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetSpaceYdocParameterAsyncRsp.Result>() {

    /**
     * Option indexes are positional: 0 means "status" and 1 means "content". The branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<GetSpaceYdocParameterAsyncRsp.SpaceYdoc> =
        moshi.adapter(GetSpaceYdocParameterAsyncRsp.SpaceYdoc::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetSpaceYdocParameterAsyncRsp.Result {
        reader.beginObject()
        var status: DataLayerResponseStatus? = null
        var content: GetSpaceYdocParameterAsyncRsp.SpaceYdoc? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)

                // An explicit null content fails here, without waiting for the missing-property
                // check after the loop.
                1 -> content = contentAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetSpaceYdocParameterAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty(
                "content",
                "content",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: GetSpaceYdocParameterAsyncRsp.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is fixed, status and then content, whatever order the input used.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    /**
     * The number passed to buildString only sets the initial capacity; the builder grows if the
     * text is longer.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(")
            .append("GetSpaceYdocParameterAsyncRsp.Result")
            .append(')')
    }
}
