/*
 * Converts TableView to and from a JSON object with the fields key, mode, selected, time and
 * title. fromJson accepts the fields in any order and holds them in nullable locals. It rejects
 * explicit nulls as they arrive, skips unknown names and builds the record only after endObject.
 * toJson always writes all five names in a fixed order, and one string delegate serves key, time
 * and title.
 */
package com.obnevio.verse.datalayer.model.note

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class TableViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TableView>() {
  /**
   * The positions in this list are the indices that selectName returns in fromJson, so reordering
   * the names requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "mode", "selected", "time",
      "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val modeAdapter: JsonAdapter<TableViewMode> = moshi.adapter(TableViewMode::class.java,
      emptySet(), "mode")

  /**
   * Uses the primitive boolean type, matching the non-null selected property.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "selected")

  override fun toString(): String = "GeneratedJsonAdapter(TableView)"

  override fun fromJson(reader: JsonReader): TableView {
    var key: String? = null
    var mode: TableViewMode? = null
    var selected: Boolean? = null
    var time: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        }
        1 -> {
          mode = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        }
        2 -> {
          selected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selected", "selected", reader)
        }
        3 -> {
          time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unrecognized name and its entire value, nested or not, so extra JSON
          // fields are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that never appeared throws here. For example, an object lacking "time" fails with a
    // missing-property error even when the other four fields were valid.
    return TableView(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
        selected = selected ?: throw Util.missingProperty("selected", "selected", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TableView?) {
    // A null TableView cannot be written directly; callers that need null output must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("mode")
    modeAdapter.toJson(writer, value.mode)
    writer.name("selected")
    booleanAdapter.toJson(writer, value.selected)
    writer.name("time")
    stringAdapter.toJson(writer, value.time)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
