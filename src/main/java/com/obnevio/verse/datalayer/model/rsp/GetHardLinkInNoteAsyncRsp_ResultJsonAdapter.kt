/*
 * Converts GetHardLinkInNoteAsyncRsp.Result to and from a JSON object whose keys are status and
 * content. Each value is handed to an adapter that the supplied Moshi instance resolves for its
 * type. fromJson reads the keys in any order into two nullable locals and builds Result only after
 * the object is closed, so a null or missing key fails with a JsonDataException instead of
 * producing a partial object. toJson writes the same two keys in a fixed order: status, then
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
 *   "content":...
 * }
 */
class GetHardLinkInNoteAsyncRsp_ResultJsonAdapter (moshi: Moshi): JsonAdapter<GetHardLinkInNoteAsyncRsp.Result>() {
    /**
     * The order of keys here fixes the indices that selectName returns: 0 for status, 1 for
     * content, and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "content")

    /**
     * Adapter for the status value, fetched once per adapter instance; the last argument is the
     * field name Moshi uses when it reports lookup errors.
     */
    private val nullableNotNullParameterNonNullGetsetListOfStringAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter<DataLayerResponseStatus>(
            DataLayerResponseStatus::class.java,
            emptySet(),
            "status"
        )

    private val nullableNotNullParameterNonNullListOfStringAdapter: JsonAdapter<GetHardLinkInNoteAsyncRsp.Content> =
        moshi.adapter<GetHardLinkInNoteAsyncRsp.Content>(
            GetHardLinkInNoteAsyncRsp.Content::class.java,
            emptySet(),
            "content"
        )

    override fun fromJson(reader: JsonReader): GetHardLinkInNoteAsyncRsp.Result {
        reader.beginObject()
        var nullableNotNullParameterNonNullGetsetListString0: DataLayerResponseStatus? = null
        var nullableNotNullParameterNonNullListString0: GetHardLinkInNoteAsyncRsp.Content? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name must be
                    // skipped before its value; unknown keys are dropped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null under a known key fails at once; a repeated key overwrites the
                // earlier value.
                0 -> nullableNotNullParameterNonNullGetsetListString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "status", "status", reader
                        )
                1 -> nullableNotNullParameterNonNullListString0 =
                    nullableNotNullParameterNonNullListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
            }
        }
        reader.endObject()
        // Presence is checked only after the whole object is read, so keys may arrive in either
        // order, e.g. content before status.
        return GetHardLinkInNoteAsyncRsp.Result(
            status = nullableNotNullParameterNonNullGetsetListString0
                ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = nullableNotNullParameterNonNullListString0
                ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetHardLinkInNoteAsyncRsp.Result?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(GetHardLinkInNoteAsyncRsp.Result)"
}
