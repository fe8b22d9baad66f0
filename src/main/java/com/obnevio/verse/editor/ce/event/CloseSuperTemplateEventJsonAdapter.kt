/*
 * Reads and writes CloseSuperTemplateEvent as JSON. The event has no fields, so reading consumes
 * and discards every member of the object, and writing emits an empty object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CloseSuperTemplateEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CloseSuperTemplateEvent>() {
  /**
   * The name list is empty, so selectName returns -1 for every key, and each name and its value is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun fromJson(reader: JsonReader): CloseSuperTemplateEvent {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CloseSuperTemplateEvent()
  }

  public override fun toJson(writer: JsonWriter, value: CloseSuperTemplateEvent?) {
    // A null input throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(")
      append("CloseSuperTemplateEvent")
      append(')') 
  }
}
