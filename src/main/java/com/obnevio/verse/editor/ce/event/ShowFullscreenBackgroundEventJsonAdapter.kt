/*
 * Reads and writes the parameterless ShowFullscreenBackgroundEvent as a JSON object whose contents
 * are ignored on read and empty on write.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShowFullscreenBackgroundEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShowFullscreenBackgroundEvent>() {
  /**
   * With no names registered, selectName returns -1 for each key, so every key and value is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ShowFullscreenBackgroundEvent").append(')') }

  override fun fromJson(reader: JsonReader): ShowFullscreenBackgroundEvent {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ShowFullscreenBackgroundEvent()
  }

  override fun toJson(writer: JsonWriter, value_: ShowFullscreenBackgroundEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output is always {}, since the event has no fields.
    writer.beginObject()
    writer.endObject()
  }
}
