/*
 * Maps OpenSuperTemplateEvent to and from JSON as an empty object. With no known names, selectName
 * returns -1 for every key, so fromJson skips every key and value and always returns a new
 * instance. toJson writes {} and throws on a null value.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OpenSuperTemplateEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<OpenSuperTemplateEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): OpenSuperTemplateEvent {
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
    return OpenSuperTemplateEvent()
  }

  override fun toJson(writer: JsonWriter, value_: OpenSuperTemplateEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OpenSuperTemplateEvent)"
}
