/*
 * Converts ContentChangedCeEvent to and from a JSON object with module, isEmpty and version keys.
 * fromJson collects each value into a nullable local, skips unknown keys, and rejects both
 * explicit nulls and missing keys before calling the constructor directly. toJson writes all three
 * keys in a fixed order.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier")
public class ContentChangedCeEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentChangedCeEvent>() {
  /**
   * The indices of these names are what selectName returns for the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("module", "isEmpty", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "module")

  /**
   * Uses the primitive boolean type, so a JSON null yields null here and is rejected below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isEmpty")

  override fun fromJson(reader: JsonReader): ContentChangedCeEvent {
    var module: String? = null
    var isEmpty: Boolean? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped, or the reader would be left positioned on
          // the unread value.
          reader.skipValue()
        }
        0 -> {
          module = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("module",
              "module", reader)
        }
        1 -> {
          isEmpty = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEmpty",
              "isEmpty", reader)
        }
        2 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
      }
    }
    reader.endObject()
    // No property has a default, so the plain constructor is called and every value must be
    // present; for example, an object with only module and isEmpty fails on version.
    return ContentChangedCeEvent(
        module = module ?: throw Util.missingProperty("module", "module", reader),
        isEmpty = isEmpty ?: throw Util.missingProperty("isEmpty", "isEmpty", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentChangedCeEvent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("module")
    stringAdapter.toJson(writer, value.module)
    writer.name("isEmpty")
    booleanAdapter.toJson(writer, value.isEmpty)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("ContentChangedCeEvent").append(')')
  }
}
