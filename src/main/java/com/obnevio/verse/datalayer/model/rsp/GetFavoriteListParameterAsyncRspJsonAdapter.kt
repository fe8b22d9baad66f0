/*
 * Converts GetFavoriteListParameterAsyncRsp to and from a JSON object with the fields id and
 * result. The id field is required and non-null. When result is absent, the built response has a
 * null result. The result object is handed to Moshi's adapter for
 * GetFavoriteListParameterAsyncRsp.Result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetFavoriteListParameterAsyncRspJsonAdapter : JsonAdapter<GetFavoriteListParameterAsyncRsp> 
{
  private val options: JsonReader.Options
  private val stringAdapter: JsonAdapter<String>
  private val nullableResultAdapter: JsonAdapter<GetFavoriteListParameterAsyncRsp.Result>

  constructor(moshi: Moshi) : super() {
    this.options = JsonReader.Options.of("id", "result")
    this.stringAdapter = moshi!!.adapter(String::class.java, kotlin.collections.emptySet(), "id")
    this.nullableResultAdapter = moshi!!.adapter(GetFavoriteListParameterAsyncRsp.Result::class.java,
        kotlin.collections.emptySet(), "result")
  }


  override fun toString() = "GeneratedJsonAdapter(GetFavoriteListParameterAsyncRsp)"

  override fun fromJson(reader: JsonReader): GetFavoriteListParameterAsyncRsp {
    var id: String? = null;
    var result: GetFavoriteListParameterAsyncRsp.Result? = null;
    reader.beginObject();
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName();
          reader.skipValue()
        }

        0 -> id = (this.stringAdapter.fromJson(reader) ?:
        throw JsonErrorHelper.unexpectedNull("id", "id", reader))
        // Unlike id, this branch has no null check: a missing result key leaves result null, and
        // whatever the Result adapter returns is taken as it is.
        1 -> result = (this.nullableResultAdapter.fromJson(reader))
      }
    }
    reader.endObject();
    // Only id can fail as missing; result is passed through even if its key never appeared.
    return GetFavoriteListParameterAsyncRsp(id = (id ?: throw JsonErrorHelper.missingProperty("id", "id", reader)), result = result);
  }

  override fun toJson(writer: JsonWriter, value: GetFavoriteListParameterAsyncRsp?) {
    // A null response is refused, so it must be wrapped with nullSafe() to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value.id)
    writer.name("result")
    // The result name is always written, and its value, null or not, goes to the Result adapter.
    this.nullableResultAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
