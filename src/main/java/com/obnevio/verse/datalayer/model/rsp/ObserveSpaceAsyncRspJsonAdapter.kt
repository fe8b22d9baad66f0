/*
 * Converts ObserveSpaceAsyncRsp to and from a JSON object with keys "id" and "result". The result
 * goes through Moshi's adapter for Any, so its Kotlin shape follows the JSON: objects come back as
 * maps, arrays as lists and numbers as doubles. Fields are gathered into nullable locals and
 * validated after endObject.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class ObserveSpaceAsyncRspJsonAdapter(moshi: Moshi) :
        JsonAdapter<ObserveSpaceAsyncRsp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Any here means the result's type is not checked, and its type on return depends only on the
   * JSON.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "result")

  public override fun fromJson(reader: JsonReader): ObserveSpaceAsyncRsp {
    var id: String? = null
    var result: Any? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id throws immediately; a later duplicate key overwrites an earlier one.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id",
            reader)
        // A null or absent result is allowed and stays null.
        1 -> result = anyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws missingProperty if no id key was read.
    return ObserveSpaceAsyncRsp(
        id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
        result = result
    )
  }

  public override fun toJson(writer: JsonWriter, rsp: ObserveSpaceAsyncRsp?) {
    // Null input is rejected; use nullSafe to write nulls.
    if (rsp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, rsp.id)
    writer.name("result")
    // The result key is always emitted, including when the result is null.
    anyAdapter.toJson(writer, rsp.result)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ObserveSpaceAsyncRsp)"
}
