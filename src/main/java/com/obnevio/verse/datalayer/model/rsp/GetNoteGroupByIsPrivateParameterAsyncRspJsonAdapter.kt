/*
 * Converts GetNoteGroupByIsPrivateParameterAsyncRsp to and from a JSON object with the fields id
 * and result. Reading stores each field in a nullable local, skips unknown names, and builds the
 * object only after the closing brace, so key order in the input does not matter. Writing always
 * emits id and then result. The nested result object is handed to the adapter Moshi supplies for
 * GetNoteGroupByIsPrivateRsp, which in turn walks down into status and content.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class GetNoteGroupByIsPrivateParameterAsyncRspJsonAdapter(moshi: Moshi) : JsonAdapter<GetNoteGroupByIsPrivateParameterAsyncRsp>() {
  /**
   * selectName returns the position in this list, 0 for id and 1 for result, or -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val rspAdapter: JsonAdapter<GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp> = moshi.adapter<GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp>(GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp::class.java,
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): GetNoteGroupByIsPrivateParameterAsyncRsp {
    var id: String? = null
    var result: GetNoteGroupByIsPrivateParameterAsyncRsp.GetNoteGroupByIsPrivateRsp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once instead of reaching the missing-property check. A repeated
        // key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> result = rspAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the whole value of the unknown field, including any nested object or array,
          // so extra fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and throws; for example {"id":"a"} fails on
    // result.
    return GetNoteGroupByIsPrivateParameterAsyncRsp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetNoteGroupByIsPrivateParameterAsyncRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("result")
    rspAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * 66 is only the starting capacity of the builder; the text is for debugging.
   */
  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("GetNoteGroupByIsPrivateParameterAsyncRsp").append(')')
  }
}
