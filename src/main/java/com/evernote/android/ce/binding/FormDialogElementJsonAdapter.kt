/*
 * Chooses a concrete FormDialogElement subtype by its "type" tag when reading, and by runtime
 * class when writing. fromJson first reads the whole value into a map and then passes that map to
 * the subtype adapter, so the tag may appear anywhere in the object.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FormDialogElementJsonAdapter(private val moshi: Moshi) :
  JsonAdapter<FormDialogElement?>() {
  override fun fromJson(reader: JsonReader): FormDialogElement? {
    // A value that is not a JSON object, or a type tag that is missing, not a string, or unknown,
    // yields null rather than an error.
    return (reader.readJsonValue() as? Map<*,*>?)?.let {
      when (it["type"] as? String?) {
        "textInput" -> moshi.adapter(FormDialogElementTextInput::class.java).fromJsonValue(it)
        "warningText" -> moshi.adapter(FormDialogElementWarningText::class.java).fromJsonValue(it)
        "radioInput" -> moshi.adapter(FormDialogElementRadioInput::class.java).fromJsonValue(it)
        "infoText" -> moshi.adapter(FormDialogElementInfoText::class.java).fromJsonValue(it)
        else -> null
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: FormDialogElement?) {
    // A new subtype needs a branch here and in fromJson; any other subclass throws
    // NoWhenBranchMatchedException, and null produces no output.
    when (value) {
      is FormDialogElementTextInput ->
        moshi.adapter(FormDialogElementTextInput::class.java).toJson(writer, value)
      is FormDialogElementInfoText ->
        moshi.adapter(FormDialogElementInfoText::class.java).toJson(writer, value)
      is FormDialogElementWarningText ->
        moshi.adapter(FormDialogElementWarningText::class.java).toJson(writer, value)
      is FormDialogElementRadioInput ->
        moshi.adapter(FormDialogElementRadioInput::class.java).toJson(writer, value)
      null -> {
      }
      else -> throw NoWhenBranchMatchedException()
    }
  }
}
