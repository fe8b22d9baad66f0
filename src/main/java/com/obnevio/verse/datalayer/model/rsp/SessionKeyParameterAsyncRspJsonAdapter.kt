/*
 * Converts SessionKeyParameterAsyncRsp to and from a JSON object with the keys "id" and "result",
 * handing each value to a Moshi adapter obtained once at construction. fromJson accepts the fields
 * in any order, collects them into locals and builds the object after the closing brace. toJson
 * always writes both keys, id first.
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
class SessionKeyParameterAsyncRspJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionKeyParameterAsyncRsp>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("SessionKeyParameterAsyncRsp)")
  }

  public override fun fromJson(reader: JsonReader): SessionKeyParameterAsyncRsp? {
    var id: String? = null
    var result: SessionKeyParameterAsyncRsp.SessionKeyRsp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, so 0 is id and 1 is result; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        // result is optional: a JSON null or an absent key leaves it null.
        1 -> result = resultAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id must be present; for example, {"result":null} throws missingProperty here, while
    // {"id":null} has already thrown unexpectedNull above.
    return SessionKeyParameterAsyncRsp(
        id = id ?: throw missingProperty("id", "id", reader),
        result = result
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: SessionKeyParameterAsyncRsp?) {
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
   * The index order here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val resultAdapter: JsonAdapter<SessionKeyParameterAsyncRsp.SessionKeyRsp> =
      moshi.adapter(SessionKeyParameterAsyncRsp.SessionKeyRsp::class.java, emptySet(), "result")
}
