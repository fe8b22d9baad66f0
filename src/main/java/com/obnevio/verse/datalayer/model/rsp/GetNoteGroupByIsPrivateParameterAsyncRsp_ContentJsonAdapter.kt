/*
 * Reads and writes the Content object, whose four fields are each a JSON object that maps string
 * keys to arrays of strings. One shared map adapter serves all four fields because they have the
 * same type. Parsing fills four nullable locals in any key order and skips unknown keys. After the
 * object closes, it requires every field. Writing emits the four fields in declaration order,
 * whatever order they were read in.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class GetNoteGroupByIsPrivateParameterAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetNoteGroupByIsPrivateParameterAsyncRsp.Content>() {
  /**
   * The positions match the when branches below: 0 privateNoteList, 1 privateLinkList, 2
   * publicNoteList, 3 publicLinkList.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("privateNoteList",
      "privateLinkList", "publicNoteList", "publicLinkList")

  /**
   * The Map<String, List<String>> type is built with Types.newParameterizedType so that Moshi can
   * pick its map and list adapters. It is created once and reused for every field.
   */
  private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter<Map<String, List<String>>>(Types.newParameterizedType(Map::class.java,
      String::class.java, Types.newParameterizedType(List::class.java, String::class.java)),
      emptySet(), "privateNoteList")

  override fun fromJson(reader: JsonReader): GetNoteGroupByIsPrivateParameterAsyncRsp.Content {
    var privateNoteList: Map<String, List<String>>? = null
    var privateLinkList: Map<String, List<String>>? = null
    var publicNoteList: Map<String, List<String>>? = null
    var publicLinkList: Map<String, List<String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the four fields throws unexpectedNull with that field's name. An
        // empty object {} is accepted and gives an empty map.
        0 -> privateNoteList = mapOfStringListOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("privateNoteList", "privateNoteList", reader)
        1 -> privateLinkList = mapOfStringListOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("privateLinkList", "privateLinkList", reader)
        2 -> publicNoteList = mapOfStringListOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("publicNoteList", "publicNoteList", reader)
        3 -> publicLinkList = mapOfStringListOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("publicLinkList", "publicLinkList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown field's value, however deeply nested, so the loop resumes at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each of the four keys must have appeared. A body with only three of them throws
    // missingProperty naming the absent one, for example publicLinkList.
    return GetNoteGroupByIsPrivateParameterAsyncRsp.Content(
        privateNoteList = privateNoteList ?: throw Util.missingProperty("privateNoteList",
            "privateNoteList", reader),
        privateLinkList = privateLinkList ?: throw Util.missingProperty("privateLinkList",
            "privateLinkList", reader),
        publicNoteList = publicNoteList ?: throw Util.missingProperty("publicNoteList",
            "publicNoteList", reader),
        publicLinkList = publicLinkList ?: throw Util.missingProperty("publicLinkList",
            "publicLinkList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetNoteGroupByIsPrivateParameterAsyncRsp.Content?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The output order is fixed here, so JSON that is read and then written again may list its
    // keys differently from the input.
    writer.name("privateNoteList")
    mapOfStringListOfStringAdapter.toJson(writer, value.privateNoteList)
    writer.name("privateLinkList")
    mapOfStringListOfStringAdapter.toJson(writer, value.privateLinkList)
    writer.name("publicNoteList")
    mapOfStringListOfStringAdapter.toJson(writer, value.publicNoteList)
    writer.name("publicLinkList")
    mapOfStringListOfStringAdapter.toJson(writer, value.publicLinkList)
    writer.endObject()
  }

  /**
   * 72 is only the starting capacity of the builder; the text is for debugging.
   */
  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("GetNoteGroupByIsPrivateParameterAsyncRsp.Content").append(')')
  }
}
