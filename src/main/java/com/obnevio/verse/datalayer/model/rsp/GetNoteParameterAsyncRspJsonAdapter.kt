/*
 * Converts GetNoteParameterAsyncRsp to and from a JSON object keyed "id" and "result". The string
 * goes through Moshi's String adapter and the result goes through the NoteRsp adapter taken from
 * the same Moshi instance. fromJson accepts keys in any order and builds the object only after the
 * whole JSON object is consumed.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetNoteParameterAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNoteParameterAsyncRsp>() {

    /**
     * selectName returns a key's index in this list, so "id" is 0 and "result" is 1, which is what
     * the when branches below match on.
     */
    private val options = JsonReader.Options.of(
        "id",
        "result"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "id"
    )

    private val noteRspAdapter = moshi.adapter<GetNoteParameterAsyncRsp.NoteRsp>(
        GetNoteParameterAsyncRsp.NoteRsp::class.java,
        emptySet(),
        "result"
    )

    override fun fromJson(reader: JsonReader): GetNoteParameterAsyncRsp {
        var id: String? = null
        var result: GetNoteParameterAsyncRsp.NoteRsp? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once with unexpectedNull. A repeated key
                // simply overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("id", "id", reader)

                1 -> result = noteRspAdapter.fromJson(reader)
                    ?: throw unexpectedNull("result", "result", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown key and its value are dropped, including any nested object
                    // or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null. For example, {"id":"a"} ends in
        // missingProperty for result.
        return GetNoteParameterAsyncRsp(
            id = id ?: throw missingProperty("id", "id", reader),
            result = result ?: throw missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNoteParameterAsyncRsp?) {
        // A null top-level value is rejected, and wrapping the adapter with nullSafe() is the way
        // to write nulls.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("result")
        noteRspAdapter.toJson(writer, value_.result)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetNoteParameterAsyncRsp)"
}
