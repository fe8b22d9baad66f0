/*
 * Reads and writes GetFavoriteYDocAsyncRsp.Content as a JSON object with a single required string
 * key, yDoc. Unknown keys are skipped while reading. A yDoc that is absent or explicitly null
 * stops parsing with a JsonDataException instead of producing a Content.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred

@Suppress("unused")
@SuppressWarnings("all")
@StabilityInferred(parameters = 0)
class GetFavoriteYDocAsyncRsp_ContentJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<GetFavoriteYDocAsyncRsp.Content>() {
  /**
   * Only one name is registered, so selectName yields 0 for yDoc and -1 for every other key.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("yDoc")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "yDoc")

  override fun fromJson(reader: com.squareup.moshi.JsonReader): GetFavoriteYDocAsyncRsp.Content {
    var yDoc: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"yDoc":null} fails on this line; if yDoc appears more than once, the last value wins.
        0 -> yDoc = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("yDoc", "yDoc", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched value is discarded whole, nested objects included, so extra fields never
          // change the result.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {} reaches this point with yDoc still null and throws missingProperty naming yDoc.
    return GetFavoriteYDocAsyncRsp.Content(
        yDoc = yDoc ?: throw com.squareup.moshi.internal.Util.missingProperty("yDoc", "yDoc", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: GetFavoriteYDocAsyncRsp.Content?) {
    if (value_ == null) {
      // The writer never emits a JSON null for Content itself.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("yDoc")
    stringAdapter.toJson(writer, value_.yDoc)
    writer.endObject()
  }

  override fun toString(): kotlin.String = "GeneratedJsonAdapter(GetFavoriteYDocAsyncRsp.Content)"
}
