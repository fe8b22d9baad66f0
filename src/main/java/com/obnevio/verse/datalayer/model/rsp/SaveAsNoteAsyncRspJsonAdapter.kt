/*
 * Converts SaveAsNoteAsyncRsp to and from a JSON object with an id string and an optional result
 * object. Reading loops over the object's names and matches each against options by index. The
 * result value is handed to the Result adapter obtained from Moshi, and id is validated only after
 * the object is closed.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SaveAsNoteAsyncRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaveAsNoteAsyncRsp>() {
    /**
     * selectName returns indexes in this order: 0 for id, 1 for result, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableResultAdapter: JsonAdapter<SaveAsNoteAsyncRsp.Result?> =
            moshi.adapter(SaveAsNoteAsyncRsp.Result::class.java, emptySet(), "result")

    override fun toString(): String = "GeneratedJsonAdapter(SaveAsNoteAsyncRsp)"

    /**
     * A repeated key overwrites the earlier value. An explicit null id fails at once, while an
     * absent id fails with missingProperty after endObject. A null result and an absent result
     * both yield a null result.
     */
    override fun fromJson(reader: JsonReader): SaveAsNoteAsyncRsp {
        var id: String? = null
        var result: SaveAsNoteAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> 
                    id = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("id", "id",
                              reader)

                1 -> 
                    result = nullableResultAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()


        return SaveAsNoteAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result,
        )
    }

    override fun toJson(writer: JsonWriter, value: SaveAsNoteAsyncRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        // The result name is written even when value.result is null; that null is passed to
        // nullableResultAdapter.
        writer.name("result")
        nullableResultAdapter.toJson(writer, value.result)
        writer.endObject()
    }
}
