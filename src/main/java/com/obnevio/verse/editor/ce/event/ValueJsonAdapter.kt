/*
 * Moshi adapter that converts Value to and from a JSON object with one string field, "guid".
 * Reading skips unknown keys and fails when guid is null or absent. Writing emits only guid.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

@StabilityInferred(parameters = 0)
internal class ValueJsonAdapter(moshi: Moshi) : JsonAdapter<Value>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "guid")

  override fun toString(): String = "GeneratedJsonAdapter(Value)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Value {
    var guid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "guid" and -1 for any other name. For {"guid":"x","k":1}, guid
      // becomes "x" and k is skipped. A repeated guid keeps the last value read.
      when (reader.selectName(options)) {
        0 -> guid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("guid", "guid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Value(
        guid = guid ?: throw Util.missingProperty("guid", "guid", reader)
        )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: Value?) {
    // A null Value is rejected here; wrap the adapter with nullSafe() to write JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.endObject()
  }
}
