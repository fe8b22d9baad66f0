/*
 * Converts AddHardLinkInNoteAsyncRsp.Result to and from a JSON object with a required status and a
 * required content. Each is passed to its own Moshi adapter, so a nested content object goes
 * through the Content adapter and its guid checks.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class AddHardLinkInNoteAsyncRsp_ResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddHardLinkInNoteAsyncRsp.Result>() {
    /**
     * selectName maps status to 0 and content to 1, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<AddHardLinkInNoteAsyncRsp.Content> =
        moshi.adapter(AddHardLinkInNoteAsyncRsp.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncRsp.Result {
        var statusValue: DataLayerResponseStatus? = null
        var contentValue: AddHardLinkInNoteAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The adapter Moshi supplies for DataLayerResponseStatus decides how the
                    // status value becomes that type.
                    statusValue = statusAdapter.fromJson(reader)
                    if (statusValue == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "status",
                            "status",
                            reader
                        )
                    }
                }
                1 -> {
                    contentValue = contentAdapter.fromJson(reader)
                    // A content key holding null fails here rather than producing a Result with no
                    // content.
                    if (contentValue == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "content",
                            "content",
                            reader
                        )
                    }
                }
                -1 -> {
                    // Unknown keys are skipped whole, including any nested object or array given
                    // as their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only keys that never appeared reach these checks; if both are missing, status is
        // reported because it is checked first.
        if (statusValue == null) {
            throw JsonErrorHelper.missingProperty("status", "status", reader)
        }
        if (contentValue == null) {
            throw JsonErrorHelper.missingProperty("content", "content", reader)
        }
        return AddHardLinkInNoteAsyncRsp.Result(
            status = statusValue,
            content = contentValue
        )
    }

    override fun toJson(writer: JsonWriter, value: AddHardLinkInNoteAsyncRsp.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Status is written before content, in the same order as the options above.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddHardLinkInNoteAsyncRsp.Result)"
}
