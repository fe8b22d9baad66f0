/*
 * Reads and writes the top-level GetNotesParameterAsyncRsp JSON object, with its id string and
 * result object. The result is passed to the NotesRsp adapter obtained from Moshi, which in turn
 * handles status and content. Keys may come in any order and unknown ones are skipped. Both id and
 * result must be present and non-null, or parsing fails.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesParameterAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNotesParameterAsyncRsp>() {
    /**
     * Position in this table is the index selectName returns, so 0 is id and 1 is result in the
     * when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val resultAdapter: JsonAdapter<GetNotesParameterAsyncRsp.NotesRsp> =
        moshi.adapter(GetNotesParameterAsyncRsp.NotesRsp::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): GetNotesParameterAsyncRsp {
        var id: String? = null
        var result: GetNotesParameterAsyncRsp.NotesRsp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                1 -> result = resultAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens only after endObject, so a missing id or result is reported once
        // the whole object has been consumed; if both are missing, id is named because its
        // argument is evaluated first.
        return GetNotesParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result ?: throw JsonErrorHelper.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesParameterAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GetNotesParameterAsyncRsp").append(')')
    }
}
