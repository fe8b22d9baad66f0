/*
 * Moshi adapter converting ShowLanguageSelectMenuEvent to and from a JSON object with pos,
 * languages and index keys. fromJson collects each field into a nullable local and builds the
 * event once the object ends, so key order in the input does not matter. toJson writes the three
 * keys in a fixed order using delegate adapters obtained from the Moshi instance.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ShowLanguageSelectMenuEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShowLanguageSelectMenuEvent>() {
  /**
   * Position in this list is what selectName returns: pos is 0, languages 1, index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pos",
      "languages",
      "index")

  /**
   * Shared by both integer fields, pos and index.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pos")

  private val listOfCodeBlockLanguageAdapter:
      JsonAdapter<List<CodeBlockLanguage>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      CodeBlockLanguage::class.java), emptySet(), "languages")

  override fun fromJson(reader: JsonReader): ShowLanguageSelectMenuEvent {
    var pos: Int? = null
    var languages: List<CodeBlockLanguage>? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws
      // unexpectedNull.
      when (reader.selectName(options)) {
        0 -> pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pos", "pos", reader)
        1 -> languages = listOfCodeBlockLanguageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languages", "languages", reader)
        2 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the object throws missingProperty; for example {"pos":1,"index":0} fails
    // on languages.
    return ShowLanguageSelectMenuEvent(
        pos = pos ?: throw Util.missingProperty("pos", "pos", reader),
        languages = languages ?: throw Util.missingProperty("languages", "languages", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ShowLanguageSelectMenuEvent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pos")
    intAdapter.toJson(writer, value.pos)
    writer.name("languages")
    listOfCodeBlockLanguageAdapter.toJson(writer, value.languages)
    writer.name("index")
    intAdapter.toJson(writer, value.index)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ShowLanguageSelectMenuEvent)"
}
