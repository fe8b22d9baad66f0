/*
 * Reads and writes GetFavoriteListParameterAsyncRsp.Result, the object that pairs a
 * DataLayerResponseStatus with a Content. It holds one delegate adapter per field, both fetched
 * from Moshi in the constructor, and uses them in the same status-then-content order for reading
 * and for writing. Parsing a Result therefore descends into Content and from there into the list
 * of notes. A failure at any depth stops the whole read.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetFavoriteListParameterAsyncRsp_ResultJsonAdapter : JsonAdapter<GetFavoriteListParameterAsyncRsp.Result>
{
  private val options: JsonReader.Options
  private val dataLayerResponseStatusAdapter: JsonAdapter<DataLayerResponseStatus>
  private val contentAdapter: JsonAdapter<GetFavoriteListParameterAsyncRsp.Content>

  constructor(moshi: Moshi) : super() {
    // The option order gives status index 0 and content index 1.
    this.options = JsonReader.Options.of("status", "content")
    this.dataLayerResponseStatusAdapter =
        moshi!!.adapter(com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus::class.java,
        kotlin.collections.emptySet(), "status")
    // Content is looked up through moshi, so the registered Content adapter is used, together with
    // its check on notes.
    this.contentAdapter =
        moshi!!.adapter(GetFavoriteListParameterAsyncRsp.Content::class.java, kotlin.collections.emptySet(),
        "content")
  }

  override fun toString() = "GeneratedJsonAdapter(GetFavoriteListParameterAsyncRsp.Result)"

  
  override fun fromJson(reader: JsonReader): GetFavoriteListParameterAsyncRsp.Result {
    var status: DataLayerResponseStatus? = null;
    var content: GetFavoriteListParameterAsyncRsp.Content? = null;
    reader.beginObject();
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName();
          reader.skipValue()
        }

        // An explicit null status fails at once with the field name and reader path, and a
        // repeated key overwrites the earlier value.
        0 -> status = (this.dataLayerResponseStatusAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader))

        1 -> content = (this.contentAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader))
      }
    }
    reader.endObject();
    // The fields may come in either order, and missing ones are reported here, status before
    // content.
    return GetFavoriteListParameterAsyncRsp.Result(status = (status
        ?: throw JsonErrorHelper.missingProperty("status", "status", reader)), content
        = (content
        ?: throw JsonErrorHelper.missingProperty("content", "content", reader)));
  }

  
  override fun toJson(writer: JsonWriter, value: GetFavoriteListParameterAsyncRsp.Result?) {
    // Null is refused, so nullSafe() must be used to write a nullable Result.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    this.dataLayerResponseStatusAdapter.toJson(writer, value.status)
    writer.name("content")
    this.contentAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
