/*
 * Reads and writes an AddNoteParameterAsyncRsp as a JSON object with the keys "id" and "result",
 * handing each value to a field adapter taken from the Moshi instance passed in. fromJson scans
 * the object once and keeps matched values in locals. It builds the response only after endObject,
 * so the order of keys in the input does not matter. id must be present and non-null, while result
 * may be missing or null and then stays null.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class AddNoteParameterAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddNoteParameterAsyncRsp>() {
  /**
   * selectName returns the position of a matched key in this list, so 0 means "id" and 1 means
   * "result" in fromJson; reordering the names changes which branch handles which key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val idAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val resultAdapter: JsonAdapter<AddNoteParameterAsyncRsp.Result> =
      moshi.adapter(AddNoteParameterAsyncRsp.Result::class.java, emptySet(), "result")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncRsp").append(')') }

  override fun fromJson(reader: JsonReader): AddNoteParameterAsyncRsp {
    var id: String? = null
    var result: AddNoteParameterAsyncRsp.Result? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> result = resultAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddNoteParameterAsyncRsp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        result = result
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddNoteParameterAsyncRsp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
