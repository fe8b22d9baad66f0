/*
 * Converts GetParentGuidAsyncRsp.Result to and from a JSON object holding a status and a content
 * object. Each value goes through an adapter taken from the Moshi instance at construction, so
 * Content is handled by whichever Content adapter that Moshi supplies. Both keys are required in
 * both directions.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetParentGuidAsyncRsp_ResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetParentGuidAsyncRsp.Result>() {

    private val options = JsonReader.Options.of("status", "content")

    /**
     * How the JSON status maps to DataLayerResponseStatus depends on the adapter that Moshi
     * returns for that type.
     */
    private val statusAdapter = moshi.adapter<DataLayerResponseStatus>(
        DataLayerResponseStatus::class.java,
        emptySet(), "status"
    )

    private val contentAdapter = moshi.adapter<GetParentGuidAsyncRsp.Content>(
        GetParentGuidAsyncRsp.Content::class.java,
        emptySet(), "content"
    )

    override fun fromJson(reader: JsonReader): GetParentGuidAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: GetParentGuidAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("status",
                        "status", reader)
                // An explicit "content": null fails here with unexpectedNull. A missing key
                // instead fails later, with missingProperty.
                1 -> content = contentAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("content",
                        "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may arrive in any order, because both values are checked only after the object has
        // been fully read.
        return GetParentGuidAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetParentGuidAsyncRsp.Result?) {
        // Null can be written only by wrapping this adapter with nullSafe(), as the exception
        // message says.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetParentGuidAsyncRsp.Result").append(')')
    }
}
