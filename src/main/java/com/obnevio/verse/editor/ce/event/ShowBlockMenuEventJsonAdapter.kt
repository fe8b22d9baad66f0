/*
 * Converts ShowBlockMenuEvent to and from JSON with Moshi. fromJson reads fields in any order into
 * local nullable holders, then builds the event, failing when a required field is null or absent;
 * toJson writes all seven fields in constructor order. The sub-adapters are looked up once in the
 * constructor and reused on each call.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

class ShowBlockMenuEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShowBlockMenuEvent>() {
  /**
   * Name order fixes the indexes selectName returns: blockType is 0 through threadList at 6, and
   * any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("blockType", "id",
      "pos", "data", "version", "canAddThread", "threadList")

  /**
   * Shared by blockType, id and version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "blockType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "pos")

  private val nullableBlockDataAdapter: JsonAdapter<BlockData?> =
      moshi.adapter(BlockData::class.java, emptySet(), "data")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "canAddThread")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "threadList")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ShowBlockMenuEvent").append(')') }

  override fun fromJson(reader: JsonReader): ShowBlockMenuEvent {
    var blockType: String? = null
    var id: String? = null
    var pos: Int? = null
    var data: BlockData? = null
    var version: String? = null
    var canAddThread: Boolean? = null
    var threadList: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for blockType, id, pos or version throws at once, while the
        // nullable fields simply keep null.
        0 -> blockType = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("blockType",
            "blockType", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
        2 -> pos = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("pos", "pos", reader)
        3 -> data = nullableBlockDataAdapter.fromJson(reader)
        4 -> version = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("version",
            "version", reader)
        5 -> canAddThread = nullableBooleanAdapter.fromJson(reader)

        6 -> threadList = nullableListOfStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields missing from the object throw here, after the whole object is consumed; e.g.
    // {"id":"a","pos":1,"version":"1"} fails on blockType, while absent data, canAddThread or
    // threadList become null.
    return ShowBlockMenuEvent(
        blockType = blockType ?: throw JsonErrorHelper.missingProperty("blockType", "blockType", reader),
        id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
        pos = pos ?: throw JsonErrorHelper.missingProperty("pos", "pos", reader),
        data = data,
        version = version ?: throw JsonErrorHelper.missingProperty("version", "version", reader),
        canAddThread = canAddThread,
        threadList = threadList
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShowBlockMenuEvent?) {
    // Callers with a possibly null event must wrap this adapter with nullSafe(), which writes JSON
    // null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blockType")
    stringAdapter.toJson(writer, value_.blockType)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("pos")
    intAdapter.toJson(writer, value_.pos)
    // Nullable fields are passed to their adapters even when null; whether the pair appears
    // depends on the writer's serializeNulls setting.
    writer.name("data")
    nullableBlockDataAdapter.toJson(writer, value_.data)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("canAddThread")
    nullableBooleanAdapter.toJson(writer, value_.canAddThread)
    writer.name("threadList")
    nullableListOfStringAdapter.toJson(writer, value_.threadList)
    writer.endObject()
  }
}
