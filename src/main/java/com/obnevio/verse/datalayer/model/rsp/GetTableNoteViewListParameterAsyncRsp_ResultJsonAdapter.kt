/*
 * Converts Result to and from a JSON object with keys "status" and "content", both required.
 * Status goes through the DataLayerResponseStatus adapter, and content goes through a
 * List<TableView> adapter built from a parameterized type so each element becomes a TableView.
 * fromJson accepts keys in any order, skips unknown ones, and checks for missing fields only after
 * the object closes; toJson writes both keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obnevio.verse.datalayer.model.note.TableView
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class GetTableNoteViewListParameterAsyncRsp_ResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetTableNoteViewListParameterAsyncRsp.Result>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  private val dataLayerResponseStatusAdapter: JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

  /**
   * newParameterizedType keeps the element type, so Moshi resolves a list adapter that decodes
   * each entry as a TableView.
   */
  private val listOfTableViewAdapter: JsonAdapter<List<TableView>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TableView::class.java), emptySet(),
      "content")

  public override fun fromJson(reader: JsonReader): GetTableNoteViewListParameterAsyncRsp.Result {
    var status: DataLayerResponseStatus? = null
    var content: List<TableView>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null status throws unexpectedNull rather than producing a Result with no
        // status.
        0 -> status = dataLayerResponseStatusAdapter.fromJson(reader) ?:
            throw JsonErrorHelper.unexpectedNull("status", "status", reader)
        // A null content throws, while an empty array is accepted and yields an empty list.
        1 -> content = listOfTableViewAdapter.fromJson(reader) ?:
            throw JsonErrorHelper.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either key missing throws missingProperty for that field; for example, an object with only
    // "status" fails on content.
    return GetTableNoteViewListParameterAsyncRsp.Result(
        status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
        content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      result: GetTableNoteViewListParameterAsyncRsp.Result?) {
    if (result == null) {
      // Null input is rejected; use nullSafe to write nulls.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    dataLayerResponseStatusAdapter.toJson(writer, result.status)
    writer.name("content")
    listOfTableViewAdapter.toJson(writer, result.content)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(GetTableNoteViewListParameterAsyncRsp.Result)"
}
