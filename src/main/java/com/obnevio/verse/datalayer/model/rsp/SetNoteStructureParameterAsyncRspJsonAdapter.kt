/*
 * Converts SetNoteStructureParameterAsyncRsp to and from a JSON object with the keys "id" and
 * "result". fromJson reads the keys in any order, decoding id as a required non-null string and
 * result through Moshi's adapter for the nested Result type. Result may be missing or null, and
 * then the reply carries no Result. toJson writes id and then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class SetNoteStructureParameterAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetNoteStructureParameterAsyncRsp>() {

    /**
     * Indices line up with the branches in fromJson: 0 for id and 1 for result.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This is declared nullable, so a null from the delegate is kept as the reply's result.
     */
    private val resultAdapter: JsonAdapter<SetNoteStructureParameterAsyncRsp.Result?> =
        moshi.adapter(SetNoteStructureParameterAsyncRsp.Result::class.java, emptySet(), "result")

    override fun fromJson(
        reader: JsonReader
    ): SetNoteStructureParameterAsyncRsp {
        reader.beginObject()
        var id: String? = null
        var result: SetNoteStructureParameterAsyncRsp.Result? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                // A JSON null or a missing key both leave result null. Unlike the note-meta reply,
                // neither case throws.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // Skips the unknown key and its value, whatever its depth, and reading
                    // continues with the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id can fail here. For example, {"result":null} throws a missing-property error for
        // id.
        return SetNoteStructureParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("result")
        // value.result can be null here, and it is handed to the delegate as is.
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(SetNoteStructureParameterAsyncRsp)")
    }
}
