/*
 * Converts DeleteNoteParameterAsyncRsp to and from a JSON object with the keys "id" and "result",
 * using Moshi. fromJson walks the object's keys once and stores each known value in a local. It
 * builds the response only after the closing brace, so key order in the input does not matter. The
 * nested result object is handed to the adapter Moshi supplies for
 * DeleteNoteParameterAsyncRsp.Result. toJson writes both names in the order id, result.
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
public class DeleteNoteParameterAsyncRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteNoteParameterAsyncRsp>() {
    /**
     * Index 0 of these options means "id" and index 1 means "result"; the when below depends on
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "result")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val resultAdapter: JsonAdapter<DeleteNoteParameterAsyncRsp.Result?> =
            moshi.adapter<DeleteNoteParameterAsyncRsp.Result?>(DeleteNoteParameterAsyncRsp.Result::class.java,
            emptySet(), "result")

    override fun fromJson(reader: JsonReader): DeleteNoteParameterAsyncRsp {
        var id: String? = null
        var result: DeleteNoteParameterAsyncRsp.Result? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the last value read wins. For -1 the name has not been
            // consumed by selectName, so both the name and its value must be skipped.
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
        // A missing "id" throws here, naming the field and the reader's path. A missing "result",
        // or one the result adapter returns as null, just leaves result null.
        return DeleteNoteParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result,
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteNoteParameterAsyncRsp?) {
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
     * 54 is only the starting capacity; the finished text is 49 characters, so the builder never
     * grows.
     */
    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("DeleteNoteParameterAsyncRsp").append(')')
    }
}
