/*
 * Converts SaveAsNoteAsyncRsp.Result to and from a JSON object with required status and content
 * members. Each value is parsed by an adapter fetched from Moshi, with content going through the
 * Content adapter. Both members are checked for presence only after the whole object has been
 * read.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SaveAsNoteAsyncRsp_ResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaveAsNoteAsyncRsp.Result>() {
    /**
     * selectName maps status to index 0 and content to index 1; unknown names yield -1 and are
     * skipped along with their values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val nullableDataLayerResponseStatusAdapter: JsonAdapter<DataLayerResponseStatus> =
            moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val nullableContentAdapter: JsonAdapter<SaveAsNoteAsyncRsp.Content> =
            moshi.adapter(SaveAsNoteAsyncRsp.Content::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(SaveAsNoteAsyncRsp.Result)"

    /**
     * An explicit JSON null for either member throws unexpectedNull at once, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): SaveAsNoteAsyncRsp.Result {
        var status: DataLayerResponseStatus? = null
        var content: SaveAsNoteAsyncRsp.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> 
                    status =
                            nullableDataLayerResponseStatusAdapter.fromJson(reader)
                            ?: throw JsonErrorHelper.unexpectedNull("status", "status",
                                    reader)

                1 -> 
                    content = nullableContentAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("content", "content",
                              reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // status is checked before content, so when both are absent the error names status.
        return SaveAsNoteAsyncRsp.Result(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: SaveAsNoteAsyncRsp.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Members are always written as status then content, whatever order they were read in.
        writer.beginObject()
        writer.name("status")
        nullableDataLayerResponseStatusAdapter.toJson(writer, value.status)
        writer.name("content")
        nullableContentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
