/*
 * Converts SessionKey to and from a JSON object holding one required string under "sessionKey".
 * fromJson reads names until the object ends, keeping the last sessionKey value and skipping any
 * other key along with its value. toJson rejects a null value and writes the single key.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.SessionKeyParameterAsyncRsp.SessionKeyRsp.SessionKey
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@StabilityInferred(parameters = 0)
class SessionKeyParameterAsyncRsp_SessionKeyRsp_SessionKeyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionKey>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("SessionKeyParameterAsyncRsp.SessionKeyRsp.SessionKey)")
  }

  public override fun fromJson(reader: JsonReader): SessionKey? {
    var sessionKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // options holds only one name, so every other key yields -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> sessionKey = sessionKeyAdapter.fromJson(reader)
            ?: throw unexpectedNull("sessionKey", "sessionKey", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is dropped right after its name so that the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} or {"other":1} throws missingProperty here, while {"sessionKey":null} has
    // already thrown unexpectedNull.
    return SessionKey(
        sessionKey = sessionKey ?: throw missingProperty("sessionKey", "sessionKey", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SessionKey?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionKey")
    sessionKeyAdapter.toJson(writer, value.sessionKey)
    writer.endObject()
  }

  private val options: JsonReader.Options = JsonReader.Options.of("sessionKey")

  private val sessionKeyAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "sessionKey")
}
