/*
 * Reads and writes FormDialogElementInfoText as a JSON object with two string fields, type and
 * content. fromJson collects both keys, skips any others, and builds the element after endObject.
 * content is required, while a missing type falls back to "infoText". toJson always writes both
 * fields.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```json
 * {
 *    "type": "infoText",
 *    "content": content
 * }
 * ```
 */
class FormDialogElementInfoTextJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormDialogElementInfoText>() {
  private val options = JsonReader.Options.of("type", "content")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): FormDialogElementInfoText {
    var type: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either field throws unexpectedNull at once, unlike a missing type,
        // which is defaulted below.
        0 -> type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull(
                "type",
                "type", reader
            )
        1 -> content = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull(
                "content",
                "content", reader
            )
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // type is kept as read and is not checked against "infoText"; for example,
    // {"type":"x","content":"Hi"} gives type "x" and content "Hi".
    return FormDialogElementInfoText(
        type = type ?: "infoText",
        content = content ?: throw
            Util.missingProperty(
                "content",
                "content", reader
            )
    )
  }

  override fun toJson(writer: JsonWriter, value: FormDialogElementInfoText?) {
    // Null input throws; wrap the adapter with nullSafe() to write nullable values.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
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
