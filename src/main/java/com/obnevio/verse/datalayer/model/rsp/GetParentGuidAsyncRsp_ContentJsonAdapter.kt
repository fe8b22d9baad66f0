/*
 * Converts GetParentGuidAsyncRsp.Content to and from a JSON object with the keys guid and isRoot.
 * Both fields are required: fromJson fails on a JSON null value or on a missing key, and it skips
 * unknown keys. toJson always emits both keys in that order.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetParentGuidAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetParentGuidAsyncRsp.Content>() {

    /**
     * The option order matters, because selectName returns 0 for guid and 1 for isRoot.
     */
    private val options = JsonReader.Options.of("guid", "isRoot")

    private val guidAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "guid"
    )

    private val isRootAdapter = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(), "isRoot"
    )

    override fun fromJson(reader: JsonReader): GetParentGuidAsyncRsp.Content {
        var guid: String? = null
        var isRoot: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> guid = guidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("guid", "guid",
                        reader)
                // The flag is held as Boolean? so that a key that was never seen can be told apart
                // from false.
                1 -> isRoot = isRootAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("isRoot",
                        "isRoot", reader)
                -1 -> {
                    // Calling skipName and then skipValue discards an unrecognized key together
                    // with its whole value, including any nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For the input {"guid":"a"}, the loop ends with isRoot still null, so missingProperty
        // throws for isRoot.
        return GetParentGuidAsyncRsp.Content(
            guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
            isRoot = isRoot ?: throw JsonErrorHelper.missingProperty("isRoot", "isRoot", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetParentGuidAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("guid")
        guidAdapter.toJson(writer, value.guid)
        writer.name("isRoot")
        isRootAdapter.toJson(writer, value.isRoot)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GetParentGuidAsyncRsp.Content").append(')')
    }
}
