/*
 * Reads and writes an AddNoteParameterAsyncRsp.Content as a JSON object with the keys "guid",
 * "noteGuid" and "hasChildren". fromJson gathers the three values into nullable locals and skips
 * any other key. It then requires all three when building the Content. toJson writes the same
 * three keys in a fixed order, and the two string fields share one String adapter.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class AddNoteParameterAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddNoteParameterAsyncRsp.Content>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guid", "noteGuid", "hasChildren")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "guid")

  private val hasChildrenAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "hasChildren")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncRsp.Content").append(')') }

  override fun fromJson(reader: JsonReader): AddNoteParameterAsyncRsp.Content {
    var guid: String? = null
    var noteGuid: String? = null
    var hasChildren: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the three keys fails at once with unexpectedNull. A key
        // that never appears is reported only after the whole object has been read, by
        // missingProperty when the Content is built.
        0 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid",
            reader)
        1 -> noteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noteGuid",
            "noteGuid", reader)
        2 -> hasChildren = hasChildrenAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hasChildren", "hasChildren", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddNoteParameterAsyncRsp.Content(
        guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
        noteGuid = noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader),
        hasChildren = hasChildren ?: throw Util.missingProperty("hasChildren", "hasChildren",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddNoteParameterAsyncRsp.Content?) {
    // A null value is rejected rather than written as JSON null, so callers that need null output
    // must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.name("noteGuid")
    stringAdapter.toJson(writer, value_.noteGuid)
    writer.name("hasChildren")
    hasChildrenAdapter.toJson(writer, value_.hasChildren)
    writer.endObject()
  }
}
