/*
 * Converts a SetupParameterSyncReq to and from a JSON object with two required members, logLevel
 * and user. Each member is handed to an adapter obtained from the Moshi instance at construction.
 * Reading accepts the keys in any order and builds the request only after the object closes, while
 * writing emits both members in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.obnevio.verse.datalayer.model.LogLevel

internal class SetupParameterSyncReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SetupParameterSyncReq>() {
  /**
   * selectName below returns the position in this list: 0 for logLevel, 1 for user, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("logLevel", "user")

  private val logLevelAdapter: JsonAdapter<LogLevel> = moshi.adapter(LogLevel::class.java,
      emptySet(), "logLevel")

  private val userAdapter: JsonAdapter<SetupParameterSyncReq.User> =
      moshi.adapter(SetupParameterSyncReq.User::class.java, emptySet(), "user")

  override fun fromJson(reader: JsonReader): SetupParameterSyncReq {
    var logLevel: LogLevel? = null
    var user: SetupParameterSyncReq.User? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, and a repeated key overwrites the earlier value.
        0 -> logLevel = logLevelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("logLevel", "logLevel", reader)
        1 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject, so a missing key raises missingProperty rather than
    // unexpectedNull.
    logLevel = logLevel ?: throw Util.missingProperty("logLevel", "logLevel", reader)
    user = user ?: throw Util.missingProperty("user", "user", reader)
    return SetupParameterSyncReq(
        logLevel = logLevel,
        user = user
    )
  }

  override fun toJson(writer: JsonWriter, value: SetupParameterSyncReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logLevel")
    logLevelAdapter.toJson(writer, value.logLevel)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  /**
   * 56 is only the builder's starting capacity, not a length limit.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("SetupParameterSyncReq").append(')') }
}
