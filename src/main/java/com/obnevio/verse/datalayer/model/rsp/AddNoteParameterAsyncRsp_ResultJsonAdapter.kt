/*
 * Reads and writes an AddNoteParameterAsyncRsp.Result as a JSON object holding "status" and
 * "content". The content object is passed to the Content adapter obtained from Moshi, so that
 * parse runs nested inside this loop. Both keys are required and neither may be null, and unknown
 * keys are skipped.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class AddNoteParameterAsyncRsp_ResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddNoteParameterAsyncRsp.Result>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  /**
   * DataLayerResponseStatus is marked not to get a generated adapter, so Moshi's built-in enum
   * handling applies. The JSON value is the constant name, for example "SUCCESS", not the numeric
   * status, and an unrecognised name makes fromJson throw.
   */
  private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

  private val contentAdapter: JsonAdapter<AddNoteParameterAsyncRsp.Content> =
      moshi.adapter(AddNoteParameterAsyncRsp.Content::class.java, emptySet(), "content")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncRsp.Result").append(')') }

  override fun fromJson(reader: JsonReader): AddNoteParameterAsyncRsp.Result {
    var status: DataLayerResponseStatus? = null
    var content: AddNoteParameterAsyncRsp.Content? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddNoteParameterAsyncRsp.Result(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  /**
   * status is written before content, but readers need not depend on that order because fromJson
   * accepts the keys in either order.
   */
  override fun toJson(writer: JsonWriter, value_: AddNoteParameterAsyncRsp.Result?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
