/*
 * Converts ShowLanguageSelectMenuEvent to and from JSON with Moshi; fromJson accepts keys in any
 * order, skips unknown ones and requires all three fields, and toJson writes pos, languages and
 * index in that order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

class ShowLanguageSelectMenuEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShowLanguageSelectMenuEvent>() {
  /**
   * Indexes 0, 1 and 2 in the when below follow this name order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pos", "languages", "index")

  /**
   * Used for both pos and index.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "pos")

  /**
   * Each list element is decoded by whatever CodeBlockLanguage adapter the Moshi instance
   * provides.
   */
  private val listOfCodeBlockLanguageAdapter: JsonAdapter<List<CodeBlockLanguage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CodeBlockLanguage::class.java),
      emptySet(), "languages")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ShowLanguageSelectMenuEvent").append(')') }

  override fun fromJson(reader: JsonReader): ShowLanguageSelectMenuEvent {
    var pos: Int? = null
    var languages: List<CodeBlockLanguage>? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pos = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("pos", "pos", reader)
        // An explicit null for languages throws immediately; an empty array is accepted and yields
        // an empty list.
        1 -> languages = listOfCodeBlockLanguageAdapter.fromJson(reader) ?: throw
            JsonErrorHelper.unexpectedNull("languages", "languages", reader)
        2 -> index = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("index", "index",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any field still null here was absent and throws, e.g. an object with only pos and languages
    // fails on index.
    return ShowLanguageSelectMenuEvent(
        pos = pos ?: throw JsonErrorHelper.missingProperty("pos", "pos", reader),
        languages = languages ?: throw JsonErrorHelper.missingProperty("languages", "languages", reader),
        index = index ?: throw JsonErrorHelper.missingProperty("index", "index", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShowLanguageSelectMenuEvent?) {
    // Null events are rejected; nullSafe() wraps this adapter to write null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pos")
    intAdapter.toJson(writer, value_.pos)
    writer.name("languages")
    listOfCodeBlockLanguageAdapter.toJson(writer, value_.languages)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.endObject()
  }
}
