/*
 * Converts Element to and from a JSON object with a single value key. Unlike the other adapters
 * here, nothing is required: a missing key or a JSON null both leave value null, and the element
 * is always built.
 */
package com.obnevio.verse.editor.ce.binding

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
internal class ElementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Element>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * The adapter is typed String?, so a JSON null reads as null instead of raising an error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): Element {
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check here, so {"value":null} and {} both give Element(value=null).
        0 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Element(
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: Element?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    // The nullable value is passed straight to the string adapter, so a null element value reaches
    // the writer as null.
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Element)"
}
