/*
 * Converts SetBannerAsyncRsp to and from a JSON object with the required keys "id" and "result",
 * using Moshi adapters for String and Resp obtained at construction. fromJson reads the keys in
 * any order and skips unknown ones. It throws as soon as either field is JSON null, and after the
 * object ends if either key never appeared. toJson writes id, then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@StabilityInferred(parameters = 0)
class SetBannerAsyncRspJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetBannerAsyncRsp>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("SetBannerAsyncRsp)")
  }

  public override fun fromJson(reader: JsonReader): SetBannerAsyncRsp? {
    var id: String? = null
    var result: SetBannerAsyncRsp.Resp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        // Unlike the session key response, result is required here, so a JSON null fails at once.
        1 -> result = resultAdapter.fromJson(reader)
            ?: throw unexpectedNull("result", "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a"} throws missingProperty naming result; id is checked first when both
    // are absent.
    return SetBannerAsyncRsp(
        id = id ?: throw missingProperty("id", "id", reader),
        result = result ?: throw missingProperty("result", "result", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SetBannerAsyncRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * The positions here are the indexes matched in fromJson: 0 is id and 1 is result.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val resultAdapter: JsonAdapter<SetBannerAsyncRsp.Resp> =
      moshi.adapter(SetBannerAsyncRsp.Resp::class.java, emptySet(), "result")
}
