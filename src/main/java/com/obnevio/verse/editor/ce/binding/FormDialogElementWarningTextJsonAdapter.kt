/*
 * Reads and writes FormDialogElementWarningText as a JSON object with the keys type and content
 * through Moshi. fromJson skips unknown keys and rejects a null value. It requires content, and
 * type is optional. When type is missing, a cached reflected default-argument constructor fills in
 * "warningText". toJson always writes both keys.
 */
package com.obnevio.verse.editor.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.io.IOException
import java.lang.reflect.Constructor

class FormDialogElementWarningTextJsonAdapter(moshi: Moshi) :
  JsonAdapter<FormDialogElementWarningText>() {
  private val keyOptions: JsonReader.Options = JsonReader.Options.of("type", "content")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
  @Volatile
  private var cachedConstructor: Constructor<FormDialogElementWarningText>? = null

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FormDialogElementWarningText {
    // -1 means type has not been seen. Clearing bit 0 on reading it gives -2, which selects the
    // direct constructor.
    var mask0 = -1
    var type: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is type and 1 is content, from the order of keys in keyOptions. A repeated key
      // keeps its last value.
      when (reader.selectName(keyOptions)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
            ?: throw JsonErrorHelper.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> content = stringAdapter.fromJson(reader)
          ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
      }
    }
    reader.endObject()
    // Example: {"content":"x"} leaves mask0 at -1, so the else branch passes type as null and the
    // constructor uses "warningText".
    return if (mask0 == 0xfffffffe.toInt()) {
      FormDialogElementWarningText(
        type = type as String,
        // Non-nullable with no default value
        content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader))
    } else {
      // The signature must list both properties, then the int mask, then the marker, or the lookup
      // throws NoSuchMethodException.
      val localConstructor: Constructor<FormDialogElementWarningText> = this.cachedConstructor
        ?: FormDialogElementWarningText::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType,
          JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.cachedConstructor = it }
      // content is checked before the constructor is invoked, so a missing content throws
      // missingProperty, not a reflection error.
      localConstructor.newInstance(
        type,
        content ?: throw JsonErrorHelper.missingProperty("content", "content", reader),
        mask0,
        null)
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: FormDialogElementWarningText?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, so the output parses back through the direct-constructor
    // branch.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FormDialogElementWarningText)"

}
