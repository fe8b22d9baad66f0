/*
 * Converts EnableNoteParameterAsyncRsp to and from a JSON object with the keys "id" and "result".
 * Each value is passed to an adapter taken from the Moshi instance given to the constructor.
 * fromJson gathers fields in any order into locals and builds the object only after the closing
 * brace. toJson always writes both keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnableNoteParameterAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnableNoteParameterAsyncRsp>() {
    /**
     * The order of the names matters: selectName returns 0 for "id" and 1 for "result", which
     * matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val resultAdapter: JsonAdapter<EnableNoteParameterAsyncRsp.Result?> = moshi.adapter(EnableNoteParameterAsyncRsp.Result::class.java,
        emptySet(), "result")

    override fun fromJson(reader: JsonReader): EnableNoteParameterAsyncRsp {
        var id: String? = null
        var result: EnableNoteParameterAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An unknown key returns -1 and is
            // skipped together with its value, so {"id":"a","x":[1]} gives id "a" and result null.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                // There is no null check here, so a result that is absent or read as null stays
                // null, which the constructor accepts.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no id key fails here with a missing-property error; an explicit null id
        // has already failed above as an unexpected null.
        return EnableNoteParameterAsyncRsp(id ?: throw Util.missingProperty("id", "id",
            reader), result)
    }

    override fun toJson(writer: JsonWriter, value_: EnableNoteParameterAsyncRsp?) {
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

    /**
     * 59 is only the builder's starting capacity, and the 49-character text fits within it.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("EnableNoteParameterAsyncRsp").append(')')
    }
}
