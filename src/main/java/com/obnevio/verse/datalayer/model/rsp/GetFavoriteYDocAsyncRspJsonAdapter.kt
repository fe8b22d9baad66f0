/*
 * Converts GetFavoriteYDocAsyncRsp to and from a JSON object with the keys id and result. The
 * nested result is handed to whichever adapter Moshi supplies for Result. Reading accepts the keys
 * in any order and builds the object only after the closing brace. Writing always emits id first,
 * then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred

@Suppress("unused")
@SuppressWarnings("all")
@StabilityInferred(parameters = 0)
class GetFavoriteYDocAsyncRspJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<GetFavoriteYDocAsyncRsp>() {
  /**
   * The index order here sets the branch numbers in fromJson: 0 is id and 1 is result. selectName
   * returns -1 for any other key.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("id", "result")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "id")

  private val resultAdapter: com.squareup.moshi.JsonAdapter<GetFavoriteYDocAsyncRsp.Result?> =
      moshi.adapter(GetFavoriteYDocAsyncRsp.Result::class.java, kotlin.collections.emptySet(), "result")

  override fun fromJson(reader: com.squareup.moshi.JsonReader): GetFavoriteYDocAsyncRsp {
    var id: kotlin.String? = null
    var result: GetFavoriteYDocAsyncRsp.Result? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails at once with unexpectedNull, before the
        // missing-property check is reached. A repeated id key simply overwrites the earlier
        // value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
        // Result is nullable, so both an absent key and a JSON null leave it null without error.
        1 -> result = resultAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader on the next key, so
          // {"id":"a","x":[1],"result":...} still parses.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetFavoriteYDocAsyncRsp(
        id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
        result = result
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: GetFavoriteYDocAsyncRsp?) {
    if (value_ == null) {
      // Null is rejected here rather than written, so a nullable response has to go through a
      // nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }

  override fun toString(): kotlin.String = "GeneratedJsonAdapter(GetFavoriteYDocAsyncRsp)"
}
