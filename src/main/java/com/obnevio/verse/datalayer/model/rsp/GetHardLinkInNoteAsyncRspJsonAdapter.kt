/*
 * Converts GetHardLinkInNoteAsyncRsp to and from JSON with Moshi. fromJson walks the object's keys
 * once, keeping each known value in a local and skipping unknown keys, then builds the response
 * after the loop. toJson writes id and then result through the same two delegate adapters.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetHardLinkInNoteAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetHardLinkInNoteAsyncRsp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val resultAdapter: JsonAdapter<GetHardLinkInNoteAsyncRsp.Result?> =
        moshi.adapter(GetHardLinkInNoteAsyncRsp.Result::class.java, emptySet(), "result")

    public override fun fromJson(reader: JsonReader): GetHardLinkInNoteAsyncRsp {
        var id: String? = null
        var result: GetHardLinkInNoteAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so 0 means id and 1 means result;
            // a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // A JSON null id fails here, while an id that is absent fails only after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                1 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetHardLinkInNoteAsyncRsp(
            id = id ?:
                    throw Util.missingProperty("id", "id", reader),
            result = result
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: GetHardLinkInNoteAsyncRsp?) {
        // The parameter is nullable only to match JsonAdapter's signature; a null value is
        // refused.
        if (value == null) {
            throw NullPointerException("value_" +
                    " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    /**
     * A capacity of 48 leaves room for the 47-character label.
     */
    public override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GetHardLinkInNoteAsyncRsp").append(')')
        }
}
