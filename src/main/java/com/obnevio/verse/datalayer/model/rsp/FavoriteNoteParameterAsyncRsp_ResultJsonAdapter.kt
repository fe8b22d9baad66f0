/*
 * Converts FavoriteNoteParameterAsyncRsp.Result, a status plus a Content, to and from JSON by
 * passing each field to the adapter Moshi supplies for its type, so content goes through the
 * single-key noteGuid adapter. fromJson accepts the two keys in any order and ignores unknown
 * ones, but both must be present and non-null before the Result is built. toJson writes status
 * first, then content.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class FavoriteNoteParameterAsyncRsp_ResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteNoteParameterAsyncRsp.Result>() {
  /**
   * Index 0 is status and index 1 is content, matching the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

  private val contentAdapter: JsonAdapter<FavoriteNoteParameterAsyncRsp.Content> =
      moshi.adapter(FavoriteNoteParameterAsyncRsp.Content::class.java, emptySet(), "content")

  override fun fromJson(reader: JsonReader): FavoriteNoteParameterAsyncRsp.Result {
    var status: DataLayerResponseStatus? = null
    var content: FavoriteNoteParameterAsyncRsp.Content? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        1 -> content = contentAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run only after endObject, so for an object holding only status the reader
    // consumes the whole object before failing on the missing content.
    return FavoriteNoteParameterAsyncRsp.Result(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FavoriteNoteParameterAsyncRsp.Result?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FavoriteNoteParameterAsyncRsp.Result)"
}
