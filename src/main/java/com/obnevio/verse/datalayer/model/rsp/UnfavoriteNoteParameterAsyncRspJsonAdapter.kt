/*
 * Converts {"id": ..., "result": ...} to and from UnfavoriteNoteParameterAsyncRsp with Moshi. The
 * nested status and content inside result are handled by the Result adapter obtained from the
 * Moshi instance. fromJson accepts keys in any order, skips unknown ones and builds the object
 * after endObject. toJson writes id and then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class UnfavoriteNoteParameterAsyncRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UnfavoriteNoteParameterAsyncRsp>() {
    /**
     * selectName returns 0 for "id", 1 for "result" and -1 otherwise.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    @Suppress("PrivatePropertyName")
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Suppress("PrivatePropertyName")
    private val nullableResultAdapter: JsonAdapter<UnfavoriteNoteParameterAsyncRsp.Result> =
        moshi.adapter(UnfavoriteNoteParameterAsyncRsp.Result::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): UnfavoriteNoteParameterAsyncRsp {
        var id: String? = null
        var result: UnfavoriteNoteParameterAsyncRsp.Result? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null id fails at once, and a repeated id keeps the last value.
                0 -> id = nullableStringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                // An absent result and a null result both yield null, which the constructor
                // allows.
                1 -> result = nullableResultAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be skipped so that the reader stays on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnfavoriteNoteParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: UnfavoriteNoteParameterAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("result")
        nullableResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnfavoriteNoteParameterAsyncRsp)"
}
