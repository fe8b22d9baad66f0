/*
 * Converts the result object between JSON and objects, and requires both a status and a content
 * block. Keys are read in any order. The status goes to the adapter Moshi supplies for
 * DataLayerResponseStatus, and the content goes to the Content adapter. After the object ends, the
 * adapter checks that both were seen. Writing always emits status before content.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetPathAsyncRsp_ResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPathAsyncRsp.Result>() {
  /**
   * Index 0 maps to status and 1 to content in the when below, so reordering these names would
   * send values to the wrong branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  private val dataLayerResponseStatusAdapter: JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

  private val contentAdapter: JsonAdapter<GetPathAsyncRsp.Content> =
      moshi.adapter(GetPathAsyncRsp.Content::class.java, emptySet(), "content")

  override fun fromJson(reader: JsonReader): GetPathAsyncRsp.Result {
    reader.beginObject()
    var status: DataLayerResponseStatus? = null
    var content: GetPathAsyncRsp.Content? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for status or content throws immediately instead of waiting for the
          // missing-property check after the loop.
          status = dataLayerResponseStatusAdapter.fromJson(reader) ?: throw
              JsonErrorHelper.unexpectedNull("status", "status", reader)
        }
        1 -> {
          content = contentAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("content", "content",
              reader)
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object holding only status passes the loop but throws here because content
    // is missing.
    return GetPathAsyncRsp.Result(
        status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
        content = content ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
    )
  }

  /**
   * A null value throws; a caller that needs null output must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: GetPathAsyncRsp.Result?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    dataLayerResponseStatusAdapter.toJson(writer, value.status)
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GetPathAsyncRsp.Result)"
}
