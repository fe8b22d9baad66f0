/*
 * Converts the path reply between JSON and objects with Moshi, reading the keys id and result in
 * any order and writing both back as one object. The string and the nested result go to adapters
 * taken from the Moshi instance, so nested parsing follows those adapters' rules.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetPathAsyncRspJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPathAsyncRsp>() {
  /**
   * selectName returns the index of a matching key here (id 0, result 1) or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val resultAdapter: JsonAdapter<GetPathAsyncRsp.Result?> =
      moshi.adapter(GetPathAsyncRsp.Result::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): GetPathAsyncRsp {
    reader.beginObject()
    var id: String? = null
    var result: GetPathAsyncRsp.Result? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
        }
        1 -> {
          result = resultAdapter.fromJson(reader)
        }
        else -> {
          // Unknown keys are skipped along with their values, so extra fields in the reply do not
          // fail the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id is required: if the key never appeared, the build throws a missing-property error. result
    // stays null when its key is absent.
    return GetPathAsyncRsp(
        id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
        result = result
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPathAsyncRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GetPathAsyncRsp)"
}
