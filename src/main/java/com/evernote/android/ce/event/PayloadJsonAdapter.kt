/*
 * Converts Payload to and from a JSON object with execCommand and value keys. The string goes
 * through a String adapter, and the nested value goes through the adapter Moshi supplies for
 * Value. Both keys are required: fromJson throws on an explicit null as soon as it is read, and on
 * an absent key after the object ends. toJson writes both keys in a fixed order.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Payload>() {

  /**
   * Index 0 maps to execCommand and index 1 to value in the when of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("execCommand", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "execCommand")

  private val valueAdapter: JsonAdapter<Value> = moshi.adapter(Value::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): Payload {
    reader.beginObject()

    /**
     * The name of the original command that resulted in the current event
     */
    var execCommand: String? = null

    /**
     * The result associated with [execCommand]
     */
    var value: Value? = null

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unrecognised keys are consumed along with their values, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          execCommand = stringAdapter.fromJson(reader)
          if (execCommand == null) throw Util.unexpectedNull("execCommand", "execCommand", reader)
        }

        1 -> {
          value = valueAdapter.fromJson(reader)
          if (value == null) throw Util.unexpectedNull("value_", "value", reader)
        }
      }
    }

    // Presence is checked only after endObject, so execCommand and value may appear in either
    // order.
    reader.endObject()
    if (execCommand == null) throw Util.missingProperty("execCommand", "execCommand", reader)
    if (value == null) throw Util.missingProperty("value_", "value", reader)

    return Payload(execCommand, value)
  }

  override fun toJson(writer: JsonWriter, value: Payload?) {
    // A null Payload is refused; wrap this adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("execCommand")
    stringAdapter.toJson(writer, value.execCommand)

    writer.name("value")
    // The nested Value is written through valueAdapter, so its JSON shape depends entirely on that
    // adapter.
    valueAdapter.toJson(writer, value.value)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Payload)"
}
