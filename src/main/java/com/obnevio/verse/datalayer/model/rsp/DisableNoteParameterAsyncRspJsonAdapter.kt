/*
 * Converts DisableNoteParameterAsyncRsp to and from a JSON object with the keys "id" and "result",
 * using Moshi. fromJson reads the keys in whatever order they arrive and holds the values in
 * locals. It creates the response only after the object is closed. The nested result goes through
 * Moshi's adapter for DisableNoteParameterAsyncRsp.Result. toJson writes the id name and then the
 * result name.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
@Suppress(
    "DEPRECATION",
    "unused",
    "ConvertArgumentToSet",
    "RedundantVisibilityModifier",
    "UnusedImport",
)
public class DisableNoteParameterAsyncRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisableNoteParameterAsyncRsp>() {
    /**
     * The when in fromJson relies on this order: 0 is "id" and 1 is "result".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "result")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val resultAdapter: JsonAdapter<DisableNoteParameterAsyncRsp.Result?> =
            moshi.adapter<DisableNoteParameterAsyncRsp.Result?>(DisableNoteParameterAsyncRsp.Result::class.java,
            emptySet(), "result")

    override fun fromJson(reader: JsonReader): DisableNoteParameterAsyncRsp {
        var id: String? = null
        var result: DisableNoteParameterAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value. On -1, selectName has left the unknown name
            // unread, so the name has to be skipped before its value.
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id",
                            "id", reader)
                }
                1 -> {
                    result = resultAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only "id" is required: its absence throws with the field name and reader path. A result
        // that is missing, or that its adapter returns as null, stays null.
        return DisableNoteParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result,
        )
    }

    override fun toJson(writer: JsonWriter, value: DisableNoteParameterAsyncRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    /**
     * The output "GeneratedJsonAdapter(DisableNoteParameterAsyncRsp)" is 50 characters, within the
     * starting capacity of 54.
     */
    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("DisableNoteParameterAsyncRsp").append(')')
    }
}
