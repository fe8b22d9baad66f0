/*
 * Converts the response to and from a JSON object with keys "id" and "result", handing the string
 * to a String adapter and the nested object to the adapter Moshi supplies for Result. fromJson
 * collects fields in any order into nullable locals and builds the object only after endObject,
 * while toJson always writes both keys.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class GetTableNoteViewListParameterAsyncRspJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetTableNoteViewListParameterAsyncRsp>() {
  /**
   * The index order here matches the selectName cases 0 and 1 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val resultAdapter: JsonAdapter<GetTableNoteViewListParameterAsyncRsp.Result?> =
      moshi.adapter(GetTableNoteViewListParameterAsyncRsp.Result::class.java, emptySet(), "result")

  public override fun fromJson(reader: JsonReader): GetTableNoteViewListParameterAsyncRsp {
    var id: String? = null
    var result: GetTableNoteViewListParameterAsyncRsp.Result? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id throws at once; a repeated key simply overwrites the
        // earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
        // A null or absent result is allowed and stays null.
        1 -> result = resultAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An id key that never appeared throws missingProperty, naming the field.
    return GetTableNoteViewListParameterAsyncRsp(
        id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
        result = result
    )
  }

  public override fun toJson(writer: JsonWriter, rsp: GetTableNoteViewListParameterAsyncRsp?) {
    if (rsp == null) {
      // Callers that need a null written must wrap this adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, rsp.id)
    writer.name("result")
    // The result key is written even when the result is null, with its output decided by
    // resultAdapter.
    resultAdapter.toJson(writer, rsp.result)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(GetTableNoteViewListParameterAsyncRsp)"
}
