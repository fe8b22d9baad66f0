/*
 * Converts a SharedNoteGuid to and from a JSON object with the string keys "space" and "noteguid".
 * Reading accepts the keys in any order and skips unknown ones. It then requires both values
 * before constructing the pair. Writing always emits space first, then noteguid.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.obnevio.verse.datalayer.model.req.FetchSharedNotesParameterAsyncReq.SharedNoteGuid

public class FetchSharedNotesParameterAsyncReq_SharedNoteGuidJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SharedNoteGuid>() {
  private val options: JsonReader.Options = JsonReader.Options.of("space", "noteguid")

  /**
   * One String adapter serves both fields because they share a type and carry no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "space")

  public override fun fromJson(reader: JsonReader): SharedNoteGuid {
    var space: String? = null
    var noteguid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key holding JSON null throws unexpectedNull instead of leaving the field unset.
        0 -> space = stringAdapter.fromJson(reader) ?: throw unexpectedNull("space", "space", reader)
        1 -> noteguid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("noteguid",
            "noteguid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key never appeared, this throws missingProperty. For example, {"space":"a"} fails
    // on noteguid.
    return SharedNoteGuid(
        space = space ?: throw missingProperty("space", "space", reader),
        noteguid = noteguid ?: throw missingProperty("noteguid", "noteguid", reader)
    )
  }

  @SuppressWarnings("DEPRECATION")
  public override fun toJson(writer: JsonWriter, value_: SharedNoteGuid?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("space")
    stringAdapter.toJson(writer, value_.space)
    writer.name("noteguid")
    stringAdapter.toJson(writer, value_.noteguid)
    writer.endObject()
  }

  public override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("FetchSharedNotesParameterAsyncReq.SharedNoteGuid").append(')') }
}
