/*
 * Converts an AddHardLinkInNoteAsyncReq.Anchor to and from a JSON object with two required string
 * keys, mode and anchorNoteGuid, both read and written through one String adapter from Moshi.
 * Neither property has a default, so fromJson needs no mask or reflection and calls the
 * constructor directly.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class AddHardLinkInNoteAsyncReq_AnchorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddHardLinkInNoteAsyncReq.Anchor>() {
    /**
     * Index 0 is mode and index 1 is anchorNoteGuid; any other key yields -1 and is skipped
     * together with its value.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("mode", "anchorNoteGuid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mode")

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncReq.Anchor {
        var mode: String? = null
        var anchorNoteGuid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for either key fails here with unexpectedNull; a repeated
                    // key keeps the last value.
                    mode = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "mode", "mode", reader
                        )
                }

                1 -> {
                    anchorNoteGuid = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "anchorNoteGuid", "anchorNoteGuid", reader
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local variable null, so construction fails with
        // missingProperty naming that key.
        return AddHardLinkInNoteAsyncReq.Anchor(
            mode = mode
                ?: throw JsonErrorHelper.missingProperty("mode", "mode", reader),
            anchorNoteGuid = anchorNoteGuid
                ?: throw JsonErrorHelper.missingProperty(
                    "anchorNoteGuid", "anchorNoteGuid", reader
                )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AddHardLinkInNoteAsyncReq.Anchor?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Both keys are written on every call, in options order.
        writer.beginObject()
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("anchorNoteGuid")
        stringAdapter.toJson(writer, value_.anchorNoteGuid)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddHardLinkInNoteAsyncReq.Anchor)"
    }
}
