/*
 * Converts SessionKeyRsp to and from a JSON object with the required keys "status" and "content",
 * delegating each value to a Moshi adapter for its own type. fromJson accepts the keys in any
 * order and skips unknown ones. It builds the object only after both keys have been seen. toJson
 * writes status before content.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp.SessionKeyRsp
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@StabilityInferred(parameters = 0)
class SessionKeyParameterAsyncRsp_SessionKeyRspJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionKeyRsp>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("SessionKeyParameterAsyncRsp.SessionKeyRsp)")
  }

  public override fun fromJson(reader: JsonReader): SessionKeyRsp? {
    var status: DataLayerResponseStatus? = null
    var content: SessionKeyRsp.SessionKey? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either field throws unexpectedNull at once, before the object
        // ends.
        0 -> status = statusAdapter.fromJson(reader)
            ?: throw unexpectedNull("status", "status", reader)
        1 -> content = contentAdapter.fromJson(reader)
            ?: throw unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty; for example, an object with only "status"
    // fails on content. Status is checked first, so when both are missing the error names status.
    return SessionKeyRsp(
        status = status ?: throw missingProperty("status", "status", reader),
        content = content ?: throw missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SessionKeyRsp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  /**
   * Position 0 is status and position 1 is content, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

  private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
      moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

  private val contentAdapter: JsonAdapter<SessionKeyRsp.SessionKey> =
      moshi.adapter(SessionKeyRsp.SessionKey::class.java, emptySet(), "content")
}
