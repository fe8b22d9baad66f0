/*
 * Reads and writes Element as a JSON object with one optional string field, value.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ElementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Element>() {
  private val options = JsonReader.Options.of(
    "value"
  )
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): Element {
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing value key and an explicit null both leave value null and give Element(null),
        // so the two cannot be told apart after reading.
        0 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Any other key is skipped together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Element(
        value
    )
  }

  override fun toJson(writer: JsonWriter, value: Element?) {
    if (value == null) {
      // Null input throws; wrap the adapter with nullSafe() to allow it.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Element)"
}
