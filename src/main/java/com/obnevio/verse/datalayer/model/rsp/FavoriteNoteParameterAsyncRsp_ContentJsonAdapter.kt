/*
 * Converts FavoriteNoteParameterAsyncRsp.Content to and from a JSON object with a single required
 * string key, noteGuid. Reading walks the object's keys once, keeps the last noteGuid seen and
 * skips any other key, and builds Content only after the object is closed. Writing emits that same
 * single key.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class FavoriteNoteParameterAsyncRsp_ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteNoteParameterAsyncRsp.Content>() {
  /**
   * selectName matches names against this list, and a name's index here is its branch number in
   * the when in fromJson, so reordering the list changes which branch runs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("noteGuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "noteGuid")

  override fun fromJson(reader: JsonReader): FavoriteNoteParameterAsyncRsp.Content {
    var noteGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for noteGuid fails here, while an absent key is caught only after the loop:
        // {} reaches missingProperty, but {"noteGuid":null} stops at unexpectedNull.
        0 -> noteGuid = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("noteGuid", "noteGuid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FavoriteNoteParameterAsyncRsp.Content(
        noteGuid = noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FavoriteNoteParameterAsyncRsp.Content?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("noteGuid")
    stringAdapter.toJson(writer, value.noteGuid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FavoriteNoteParameterAsyncRsp.Content)"
}
