/*
 * Converts the outer FetchSharedNotesParameterAsyncRsp to and from JSON as an object with the keys
 * id and result. The id goes through Moshi's String adapter and result through the adapter for
 * FetchSharedNotesRsp, which in turn reads status and the SharedNotes list, so one fromJson call
 * parses the whole nested response. Unknown keys are skipped, and if a key repeats, the last value
 * wins.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class FetchSharedNotesParameterAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchSharedNotesParameterAsyncRsp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val fetchSharedNotesRspAdapter: JsonAdapter<FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp>
          = moshi.adapter(FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp::class.java,
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): FetchSharedNotesParameterAsyncRsp {
    var id: String? = null
    var result: FetchSharedNotesParameterAsyncRsp.FetchSharedNotesRsp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when the key is not listed.
      when (reader.selectName(options)) {
        // A JSON null for either key fails here with the key's name in the message, before the
        // rest of the object is read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> result = fetchSharedNotesRspAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("result", "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FetchSharedNotesParameterAsyncRsp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchSharedNotesParameterAsyncRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("result")
    fetchSharedNotesRspAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FetchSharedNotesParameterAsyncRsp)"
}
