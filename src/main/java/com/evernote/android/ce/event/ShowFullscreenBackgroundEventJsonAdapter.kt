/*
 * Moshi adapter that maps ShowFullscreenBackgroundEvent to and from an empty JSON object.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ShowFullscreenBackgroundEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShowFullscreenBackgroundEvent>() {
  /**
   * No names are registered, so selectName returns -1 for every key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): ShowFullscreenBackgroundEvent {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Every key and its value are skipped, so any incoming fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ShowFullscreenBackgroundEvent()
  }

  override fun toJson(writer: JsonWriter, value: ShowFullscreenBackgroundEvent?) {
    // Null is rejected; callers that need null support must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ShowFullscreenBackgroundEvent)"
}
