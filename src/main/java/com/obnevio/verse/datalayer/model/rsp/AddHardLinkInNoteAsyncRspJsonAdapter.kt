/*
 * Converts AddHardLinkInNoteAsyncRsp to and from a JSON object with the keys id and result, and
 * hands the nested result to the Moshi adapter for Result.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class AddHardLinkInNoteAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddHardLinkInNoteAsyncRsp>() {
    /**
     * The order of the keys fixes the indexes selectName returns: 0 for id, 1 for result, and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val resultAdapter: JsonAdapter<AddHardLinkInNoteAsyncRsp.Result> =
        moshi.adapter(AddHardLinkInNoteAsyncRsp.Result::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncRsp {
        var idValue: String? = null
        var resultValue: AddHardLinkInNoteAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key is repeated in the input, the later value overwrites the earlier one, so
            // the last one wins.
            when (reader.selectName(options)) {
                0 -> {
                    idValue = stringAdapter.fromJson(reader)
                    if (idValue == null) {
                        throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // If the result key never appears, resultValue stays null and the reply is
                    // built with a null result.
                    resultValue = resultAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An id that is present but null has already failed with unexpectedNull, so reaching this
        // point means the key never appeared, as in {"result":{...}}.
        if (idValue == null) {
            throw JsonErrorHelper.missingProperty("id", "id", reader)
        }
        return AddHardLinkInNoteAsyncRsp(
            id = idValue,
            result = resultValue
        )
    }

    override fun toJson(writer: JsonWriter, value: AddHardLinkInNoteAsyncRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written every time, id first, and result is written even when it holds
        // null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddHardLinkInNoteAsyncRsp)"
}
