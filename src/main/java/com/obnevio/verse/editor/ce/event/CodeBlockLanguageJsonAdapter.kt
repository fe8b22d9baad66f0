/*
 * Converts CodeBlockLanguage to and from a JSON object with the keys name and alias. Reading
 * stores each field in a nullable local and builds the object only after the closing brace.
 * Because of this, key order does not matter, and a repeated key keeps its last value.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class CodeBlockLanguageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CodeBlockLanguage>() {
  /**
   * selectName returns an index into this list: 0 for name, 1 for alias, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "alias")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): CodeBlockLanguage {
    var name: String? = null
    var alias: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null throws here, while a missing key is caught later by
        // missingProperty.
        0 -> name = this.stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("name",
            "name", reader)
        1 -> alias = this.stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("alias",
            "alias", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"Kotlin","alias":"kt","x":1} skips x and yields
    // CodeBlockLanguage("Kotlin", "kt"), but leaving out alias throws instead.
    return CodeBlockLanguage(
        name = name ?: throw JsonErrorHelper.missingProperty("name", "name", reader),
        alias = alias ?: throw JsonErrorHelper.missingProperty("alias", "alias", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CodeBlockLanguage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("alias")
    this.stringAdapter.toJson(writer, value.alias)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(")
      append("CodeBlockLanguage")
      append(')') 
  }
}
