/*
 * Maps SelectTimeEvent, which has no fields, to and from a JSON object. Reading accepts any object
 * and discards its contents; writing always produces an empty object.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter of [SelectTimeEvent]
 */
@Suppress("unused")
class SelectTimeEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelectTimeEvent>() {

  /**
   * With no names listed, selectName returns -1 for every key, so each key falls into the skip
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): SelectTimeEvent {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // The result never depends on the input; both {"a":1} and {} produce a new SelectTimeEvent.
    return SelectTimeEvent()
  }

  override fun toJson(writer: JsonWriter, value: SelectTimeEvent?) {
    // A null event is refused; wrap this adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SelectTimeEvent)"
}
