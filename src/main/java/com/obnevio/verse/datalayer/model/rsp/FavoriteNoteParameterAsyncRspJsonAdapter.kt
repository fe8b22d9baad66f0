/*
 * Converts FavoriteNoteParameterAsyncRsp to and from a JSON object with the keys "id" and
 * "result". The values are delegated to adapters taken from the Moshi instance passed in. fromJson
 * accepts the keys in any order and builds the object only after the whole object is read. toJson
 * always emits id and then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavoriteNoteParameterAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<FavoriteNoteParameterAsyncRsp>() {
    /**
     * The list order fixes the indexes selectName returns: 0 for "id" and 1 for "result", matching
     * the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val resultAdapter: JsonAdapter<FavoriteNoteParameterAsyncRsp.Result?> = moshi.adapter(FavoriteNoteParameterAsyncRsp.Result::class.java,
        emptySet(), "result")

    override fun fromJson(reader: JsonReader): FavoriteNoteParameterAsyncRsp {
        var id: String? = null
        var result: FavoriteNoteParameterAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value, and an unknown key gives -1 and is
            // skipped with its value, so {"x":1,"id":"b"} gives id "b" and result null.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                // Nothing rejects null here, so a result that is missing or read as null is passed
                // on as null.
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id ends reading with a missing-property error, while an explicit null id has
        // already thrown above.
        return FavoriteNoteParameterAsyncRsp(id ?: throw Util.missingProperty("id", "id",
            reader), result)
    }

    override fun toJson(writer: JsonWriter, value_: FavoriteNoteParameterAsyncRsp?) {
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
     * 59 is only a starting capacity; the 51-character text fits within it.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("FavoriteNoteParameterAsyncRsp").append(')')
    }
}
