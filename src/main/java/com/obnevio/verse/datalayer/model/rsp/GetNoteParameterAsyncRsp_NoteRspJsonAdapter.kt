/*
 * Handles the NoteRsp layer, mapping the JSON key "status" to a DataLayerResponseStatus and the
 * key "content" to EnabledChildren. Both nested types are decoded by adapters obtained from the
 * Moshi instance passed in. For a type marked @JsonClass(generateAdapter = true), such as
 * EnabledChildren, Moshi locates the generated adapter by its naming convention. The scan loop
 * fills nullable locals in any key order and skips unrecognised keys, and the result is
 * constructed only after the object closes.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetNoteParameterAsyncRsp_NoteRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNoteParameterAsyncRsp.NoteRsp>() {

    /**
     * The order gives "status" index 0 and "content" index 1.
     */
    private val options = JsonReader.Options.of(
        "status",
        "content"
    )

    /**
     * The last argument is the property name Moshi reports if resolving this adapter fails.
     */
    private val statusAdapter = moshi.adapter<DataLayerResponseStatus>(
        DataLayerResponseStatus::class.java,
        emptySet(),
        "status"
    )

    private val enabledChildrenAdapter = moshi.adapter<GetNoteParameterAsyncRsp.EnabledChildren>(
        GetNoteParameterAsyncRsp.EnabledChildren::class.java,
        emptySet(),
        "content"
    )

    override fun fromJson(reader: JsonReader): GetNoteParameterAsyncRsp.NoteRsp {
        var status: DataLayerResponseStatus? = null
        var content: GetNoteParameterAsyncRsp.EnabledChildren? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw unexpectedNull("status", "status", reader)

                // For {"status":…,"content":null}, this branch throws unexpectedNull for content
                // before any further keys are read.
                1 -> content = enabledChildrenAdapter.fromJson(reader)
                    ?: throw unexpectedNull("content", "content", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If either key never appeared, its local is still null and missingProperty names that
        // field.
        return GetNoteParameterAsyncRsp.NoteRsp(
            status = status ?: throw missingProperty("status", "status", reader),
            content = content ?: throw missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNoteParameterAsyncRsp.NoteRsp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("status")
        // Status is written before content, but the reader accepts either order.
        statusAdapter.toJson(writer, value_.status)

        writer.name("content")
        enabledChildrenAdapter.toJson(writer, value_.content)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetNoteParameterAsyncRsp.NoteRsp)"
}
