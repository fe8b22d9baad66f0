/*
 * Converts ShellCardModel to and from a JSON object with three required string fields: slotGuid,
 * noteGuid and shellId. fromJson accepts the names in any order and skips unknown names. It fails
 * on an explicit null or on a missing field. toJson writes all three fields in a fixed order.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class ShellCardModelJsonAdapter(moshi: Moshi) : JsonAdapter<ShellCardModel>() {

  /**
   * selectName returns each name's position in this list, and the when branches in fromJson rely
   * on indexes 0, 1 and 2, so any reordering here must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("slotGuid", "noteGuid",
      "shellId")

  /**
   * One non-null String adapter serves all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "slotGuid")

  override fun toString(): String = "GeneratedJsonAdapter(ShellCardModel)"

  override fun fromJson(reader: JsonReader): ShellCardModel {
    var slotGuid: String? = null
    var noteGuid: String? = null
    var shellId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails immediately instead of leaving the local null.
        0 -> slotGuid = stringAdapter.fromJson(reader) ?: throw
            JsonErrorHelper.unexpectedNull("slotGuid", "slotGuid", reader)
        1 -> noteGuid = stringAdapter.fromJson(reader) ?: throw
            JsonErrorHelper.unexpectedNull("noteGuid", "noteGuid", reader)
        2 -> shellId = stringAdapter.fromJson(reader) ?: throw
            JsonErrorHelper.unexpectedNull("shellId", "shellId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-field checks run only after the whole object is consumed. A repeated name simply
    // overwrites the earlier value.
    return ShellCardModel(
        slotGuid = slotGuid ?: throw JsonErrorHelper.missingProperty("slotGuid", "slotGuid", reader),
        noteGuid = noteGuid ?: throw JsonErrorHelper.missingProperty("noteGuid", "noteGuid", reader),
        shellId = shellId ?: throw JsonErrorHelper.missingProperty("shellId", "shellId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShellCardModel?) {
    if (value_ == null) {
      // Null input is rejected; wrapping this adapter with nullSafe() handles a null value before
      // this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slotGuid")
    stringAdapter.toJson(writer, value_.slotGuid)
    writer.name("noteGuid")
    stringAdapter.toJson(writer, value_.noteGuid)
    writer.name("shellId")
    stringAdapter.toJson(writer, value_.shellId)
    writer.endObject()
  }
}
