/*
 * Converts FetchSharedNotesRsp to and from a JSON object holding status and content, where content
 * is the SharedNotes wrapper rather than the list itself. It follows the same pattern as the
 * Result adapter for favorites: fields are collected into nullable locals while the keys are read
 * in any order, and the non-null object is built only after the closing brace is consumed. Writing
 * emits status before content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class FetchSharedNotesParameterAsyncRsp_FetchSharedNotesRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

  /**
   * Requested under the JSON name content, and the nested object it reads must itself contain a
   * data array.
   */
  private val sharedNotesAdapter: JsonAdapter<FetchSharedNotesParameterAsyncRsp.SharedNotes> =
      moshi.adapter(FetchSharedNotesParameterAsyncRsp.SharedNotes::class.java, emptySet(),
          "content")

  override fun fromJson(reader: JsonReader): FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp {
    var status: DataLayerResponseStatus? = null
    var content: FetchSharedNotesParameterAsyncRsp.SharedNotes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("status", "status", reader)
        1 -> content = sharedNotesAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"content":{"data":[]}} this throws for the missing status even though content parsed.
    return FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("content")
    sharedNotesAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  override fun toString(): String =
    "GeneratedJsonAdapter(FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp)"
}
