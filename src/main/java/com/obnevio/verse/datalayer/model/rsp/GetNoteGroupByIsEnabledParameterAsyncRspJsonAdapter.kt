/*
 * Reads and writes GetNoteGroupByIsEnabledParameterAsyncRsp as a JSON object with the keys id and
 * result. The result object is passed to whatever adapter Moshi resolves for
 * GetNoteGroupByIsEnabledRsp. Both keys are required and must be non-null, and unknown keys are
 * skipped. Moshi finds this class for the @JsonClass(generateAdapter = true) type by its name, so
 * the two names must stay in step.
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
 *   "id":"xxx",
 *   "result":{...}
 * }
 */
class GetNoteGroupByIsEnabledParameterAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncRsp>() {
    /**
     * Indices: 0 is id, 1 is result, and -1 is any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "result")

    private val nullableNotNullParameterNonNullStringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id"
        )

    /**
     * Adapter for the nested result object, resolved once when this adapter is built.
     */
    private val nullableNotNullParameterNonNullGetsetListOfStringAdapter: JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp> =
        moshi.adapter<GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp>(
            GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp::class.java,
            emptySet(),
            "result"
        )

    /**
     * Expects an object token and either returns a complete object or throws; despite the nullable
     * return type, it never returns null.
     */
    override fun fromJson(reader: JsonReader): GetNoteGroupByIsEnabledParameterAsyncRsp? {
        reader.beginObject()
        var nullableNotNullParameterNonNullString0: String? = null
        var nullableNotNullParameterNonNullGetsetListOfString0: GetNoteGroupByIsEnabledParameterAsyncRsp.GetNoteGroupByIsEnabledRsp? =
            null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null id fails here; for example, {"id":null} throws before result is read.
                0 -> nullableNotNullParameterNonNullString0 =
                    nullableNotNullParameterNonNullStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                1 -> nullableNotNullParameterNonNullGetsetListOfString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("result", "result", reader)
            }
        }
        reader.endObject()
        // Missing keys are found only after endObject; for example, {"result":{...}} with no id
        // fails here.
        return GetNoteGroupByIsEnabledParameterAsyncRsp(
            id = nullableNotNullParameterNonNullString0
                ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = nullableNotNullParameterNonNullGetsetListOfString0
                ?: throw JsonErrorHelper.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GetNoteGroupByIsEnabledParameterAsyncRsp?
    ) {
        // Null input is refused; callers that want null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableNotNullParameterNonNullStringAdapter.toJson(writer, value_.id)
        writer.name("result")
        nullableNotNullParameterNonNullGetsetListOfStringAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetNoteGroupByIsEnabledParameterAsyncRsp)"
}
