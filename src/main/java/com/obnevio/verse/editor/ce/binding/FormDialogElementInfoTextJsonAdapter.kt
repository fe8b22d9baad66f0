/*
 * Converts FormDialogElementInfoText to and from a JSON object with keys type and content. Reading
 * gathers both keys in any order and unknown keys are dropped. A missing type falls back to
 * "infoText" and a missing content fails. Writing always emits both keys, so the default type
 * appears explicitly in the output.
 */
package com.obnevio.verse.editor.ce.binding

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@StabilityInferred(parameters = 0)
internal class FormDialogElementInfoTextJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FormDialogElementInfoText>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "content")

  /**
   * One non-null string adapter serves both keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): FormDialogElementInfoText {
    var type: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for type fails here and does not fall back to the default; the default
        // applies only when the key is absent.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"content":"Hi"} gives type "infoText", while {"type":null,"content":"Hi"}
    // throws in the loop above and never reaches this point.
    return FormDialogElementInfoText(
        type = type ?: "infoText",
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FormDialogElementInfoText?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FormDialogElementInfoText)"
}
