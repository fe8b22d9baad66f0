/*
 * Moshi adapter reading and writing SmartTableActiveEvent as a JSON object with pos and
 * statisticState keys. Fields are gathered into nullable locals while scanning keys, and the event
 * is built only after endObject.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SmartTableActiveEventJsonAdapter(moshi: Moshi) : JsonAdapter<SmartTableActiveEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pos", "statisticState")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pos")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "statisticState")

  override fun fromJson(reader: JsonReader): SmartTableActiveEvent {
    var pos: Int? = null
    var statisticState: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for pos, 1 for statisticState and -1 for any other key, which is then
      // skipped.
      when (reader.selectName(options)) {
        0 -> pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pos", "pos", reader)
        // A JSON null here throws unexpectedNull rather than being stored.
        1 -> statisticState = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statisticState", "statisticState", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key never appeared, missingProperty is thrown; {"pos":3} fails on statisticState.
    return SmartTableActiveEvent(
        pos = pos ?: throw Util.missingProperty("pos", "pos", reader),
        statisticState = statisticState ?: throw Util.missingProperty("statisticState", "statisticState", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SmartTableActiveEvent?) {
    // Null values are refused; wrap with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pos")
    intAdapter.toJson(writer, value.pos)
    writer.name("statisticState")
    booleanAdapter.toJson(writer, value.statisticState)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SmartTableActiveEvent)"
}
