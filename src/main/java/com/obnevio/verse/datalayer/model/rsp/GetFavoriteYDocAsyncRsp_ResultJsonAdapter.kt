/*
 * Maps GetFavoriteYDocAsyncRsp.Result to and from a JSON object with two required keys, status and
 * content. Each field is delegated to the adapter Moshi provides for its type; content goes
 * through the adapter for Content, which in turn requires yDoc. Parsing fails if either key is
 * missing or explicitly null. Writing emits status and then content in a fixed order.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred

@Suppress("unused")
@SuppressWarnings("all")
@StabilityInferred(parameters = 0)
class GetFavoriteYDocAsyncRsp_ResultJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<GetFavoriteYDocAsyncRsp.Result>() {
  /**
   * Index 0 means status and 1 means content, matching the branches in fromJson; any other key
   * yields -1.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("status", "content")

  private val statusAdapter: com.squareup.moshi.JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, kotlin.collections.emptySet(), "status")

  private val contentAdapter: com.squareup.moshi.JsonAdapter<GetFavoriteYDocAsyncRsp.Content> =
      moshi.adapter(GetFavoriteYDocAsyncRsp.Content::class.java, kotlin.collections.emptySet(),
      "content")

  override fun fromJson(reader: com.squareup.moshi.JsonReader): GetFavoriteYDocAsyncRsp.Result {
    var status: DataLayerResponseStatus? = null
    var content: GetFavoriteYDocAsyncRsp.Content? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // How a status string becomes a DataLayerResponseStatus is left to statusAdapter. A JSON
        // null is refused here.
        0 -> status = statusAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("status", "status", reader)
        // Errors raised inside the Content adapter, such as a missing yDoc, propagate out of this
        // call unchanged.
        1 -> content = contentAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are checked in order, so {"content":{...}} reports status as missing, while {}
    // also reports status first.
    return GetFavoriteYDocAsyncRsp.Result(
        status = status ?: throw com.squareup.moshi.internal.Util.missingProperty("status", "status", reader),
        content = content ?: throw com.squareup.moshi.internal.Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: GetFavoriteYDocAsyncRsp.Result?) {
    if (value_ == null) {
      // Unlike the result field in the outer response, a Result value passed here must not be
      // null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    // Field order in the output is fixed and does not depend on the order in which the keys were
    // read.
    statusAdapter.toJson(writer, value_.status)
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  override fun toString(): kotlin.String = "GeneratedJsonAdapter(GetFavoriteYDocAsyncRsp.Result)"
}
