/*
 * Converts FavoriteNoteParameterAsyncReq.Param to and from a JSON object with the keys spaceGuid,
 * userId, guid and noteGuid. All four are required and have no defaults. Reading fills four
 * locals, skips unknown keys and calls the primary constructor directly, with no presence mask or
 * reflective constructor. One string adapter serves all three GUID fields.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

public class FavoriteNoteParameterAsyncReq_ParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoriteNoteParameterAsyncReq.Param>() {
  /**
   * selectName returns a key's position in this list, and the when branches below match on that
   * number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "userId", "guid",
      "noteGuid")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "spaceGuid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")

  public override fun toString(): String = "GeneratedJsonAdapter(FavoriteNoteParameterAsyncReq.Param)"

  public override fun fromJson(reader: JsonReader): FavoriteNoteParameterAsyncReq.Param {
    var spaceGuid: String? = null
    var userId: Int? = null
    var guid: String? = null
    var noteGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
            spaceGuid = stringAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
        }
        1 -> {
            // Moshi's built-in int adapter reads with nextInt, so a fractional or out-of-range
            // number fails here instead of being truncated.
            userId = intAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("userId", "userId", reader)
        }
        2 -> {
            guid = stringAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
        }
        3 -> {
            noteGuid = stringAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("noteGuid", "noteGuid", reader)
        }
      }
    }
    reader.endObject()
    // A key that never appeared surfaces here as missingProperty. The checks run in argument
    // order, so the first absent field is the one reported.
    return FavoriteNoteParameterAsyncReq.Param(
        spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
        userId ?: throw JsonErrorHelper.missingProperty("userId", "userId", reader),
        guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
        noteGuid ?: throw JsonErrorHelper.missingProperty("noteGuid", "noteGuid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FavoriteNoteParameterAsyncReq.Param?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in constructor order, though reading accepts them in any order.
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value_.spaceGuid)
    writer.name("userId")
    intAdapter.toJson(writer, value_.userId)
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.name("noteGuid")
    stringAdapter.toJson(writer, value_.noteGuid)
    writer.endObject()
  }
}
