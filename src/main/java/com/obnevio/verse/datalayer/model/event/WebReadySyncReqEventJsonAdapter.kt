/*
 * Moshi adapter for WebReadySyncReqEvent, which has no JSON fields, so reading consumes any object
 * and discards its members, and writing always emits an empty object.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebReadySyncReqEventJsonAdapter(moshi: Moshi) : JsonAdapter<WebReadySyncReqEvent>() {
  override fun toString(): String = "GeneratedJsonAdapter(WebReadySyncReqEvent)"
  
  override fun fromJson(reader: JsonReader): WebReadySyncReqEvent {
    reader.beginObject()
    while (reader.hasNext()) {
      // No names are registered in options, so selectName never matches and every key falls to the
      // else branch, which skips both the name and its value.
      when (reader.selectName(options)) {
        else -> reader.skipName().also {
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebReadySyncReqEvent(
    )
  }

  override fun toJson(writer: JsonWriter, value: WebReadySyncReqEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  private val options: JsonReader.Options = JsonReader.Options.of()
}
