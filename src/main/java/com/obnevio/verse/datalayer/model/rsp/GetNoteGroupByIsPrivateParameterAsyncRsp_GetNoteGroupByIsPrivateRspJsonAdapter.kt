/*
 * Maps the result object, with a status and a content field, between JSON and
 * GetNoteGroupByIsPrivateRsp. Status goes through the adapter Moshi supplies for
 * DataLayerResponseStatus, and content goes through the Content adapter, so parsing one result
 * also parses the four note and link maps. Both fields are required and non-null on read, and both
 * are always written, status first.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class GetNoteGroupByIsPrivateParameterAsyncRsp_GetNoteGroupByIsPrivateRspJsonAdapter(moshi: Moshi) : JsonAdapter<GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp>() {
  /**
   * Position 0 selects status and position 1 selects content; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
    moshi.adapter<DataLayerResponseStatus>(
          DataLayerResponseStatus::class.java,
          emptySet(),
          "status"
      )

  private val contentAdapter: JsonAdapter<GetNoteGroupByIsPrivateParameterAsyncRsp.Content> =
    moshi.adapter<GetNoteGroupByIsPrivateParameterAsyncRsp.Content>(
          GetNoteGroupByIsPrivateParameterAsyncRsp.Content::class.java,
          emptySet(),
          "content"
      )

  override fun fromJson(reader: JsonReader): GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp {
    var status: DataLayerResponseStatus? = null
    var content: GetNoteGroupByIsPrivateParameterAsyncRsp.Content? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null status throws here. Which values are accepted depends on the
        // DataLayerResponseStatus adapter.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unknown field's value along with any nested content.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body without status or without content throws missingProperty naming that key.
    return GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("content")
    // The content is written by the same adapter that reads it, so the output holds all four maps.
    contentAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  /**
   * 87 is only the starting capacity of the builder; the text is for debugging.
   */
  override fun toString(): String = buildString(87) {
      append("GeneratedJsonAdapter(").append("GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp").append(')')
  }
}
