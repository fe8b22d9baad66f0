/*
 * Maps GetNoteGroupByIsEnabledRsp to and from a JSON object holding status and content. status is
 * handed to the adapter Moshi resolves for DataLayerResponseStatus, and content to the one it
 * resolves for Content. fromJson accepts the two keys in any order and drops unknown keys. It
 * fails with a JsonDataException when either key is null or absent. toJson writes status before
 * content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * JSON 解析适配器，格式为
 * {
 *   "status":...,
 *   "content":{...}
 * }
 */
class GetNoteGroupByIsEnabledParameterAsyncRsp_GetNoteGroupByIsEnabledRspJsonAdapter (moshi: Moshi): JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp>() {
    /**
     * 0 selects status, 1 selects content, and -1 marks any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "content")

    private val nullableNotNullParameterNonNullGetsetListOfStringAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter<DataLayerResponseStatus>(
            DataLayerResponseStatus::class.java,
            emptySet(),
            "status"
        )

    /**
     * Adapter for the nested content object, fetched from Moshi once and reused for every read and
     * write.
     */
    private val nullableNotNullParameterNonNullListOfStringAdapter: JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncRsp.Content> =
        moshi.adapter<GetNoteGroupByIsEnabledParameterAsyncRsp.Content>(
            GetNoteGroupByIsEnabledParameterAsyncRsp.Content::class.java,
            emptySet(),
            "content"
        )

    override fun fromJson(reader: JsonReader): GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp {
        reader.beginObject()
        var nullableNotNullParameterNonNullGetsetListString0: DataLayerResponseStatus? = null
        var nullableNotNullParameterNonNullListString0: GetNoteGroupByIsEnabledParameterAsyncRsp.Content? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName is needed because selectName does not consume a name it fails to
                    // match.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> nullableNotNullParameterNonNullGetsetListString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "status", "status", reader
                        )
                // For example, {"status":...,"content":null} throws here rather than at the
                // missing-property check.
                1 -> nullableNotNullParameterNonNullListString0 =
                    nullableNotNullParameterNonNullListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
            }
        }
        reader.endObject()
        // Runs after endObject, so status and content may arrive in either order; if either is
        // absent, missingProperty throws.
        return GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp(
            status = nullableNotNullParameterNonNullGetsetListString0
                ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = nullableNotNullParameterNonNullListString0
                ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp?
    ) {
        // Null values are refused; wrapping with nullSafe() is the way to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableNotNullParameterNonNullGetsetListOfStringAdapter.toJson(
            writer,
            value_.status
        )
        writer.name("content")
        nullableNotNullParameterNonNullListOfStringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp)"
}
