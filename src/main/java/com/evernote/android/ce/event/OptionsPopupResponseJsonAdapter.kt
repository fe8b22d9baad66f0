/*
 * Reads and writes OptionsPopupResponse as a JSON object with correlationId and result, using one
 * String adapter for both. correlationId is required, while result is optional and falls back to
 * the data class default of "cancelled" when the key is absent. Both keys are always written.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [OptionsPopupResponse]
 */
@Suppress("unused")
class OptionsPopupResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OptionsPopupResponse>() {

  /**
   * Index 0 maps to correlationId and index 1 to result in the when of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("correlationId", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "correlationId")

  override fun fromJson(reader: JsonReader): OptionsPopupResponse {
    reader.beginObject()
    var correlationId: String? = null
    var result: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys and their values are skipped rather than treated as errors.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          correlationId = stringAdapter.fromJson(reader)
          if (correlationId == null) throw Util.unexpectedNull("correlationId", "correlationId",
              reader)
        }

        1 -> {
          // An explicit null result throws rather than falling back to the default; only a missing
          // key gets "cancelled".
          result = stringAdapter.fromJson(reader)
          if (result == null) throw Util.unexpectedNull("result", "result", reader)
        }
      }
    }

    reader.endObject()
    if (correlationId == null) throw Util.missingProperty("correlationId", "correlationId",
        reader)

    // Example: {"correlationId":"a"} leaves result null, so the one-argument constructor yields
    // OptionsPopupResponse("a", "cancelled").
    return if (result != null) {
      OptionsPopupResponse(correlationId, result)
    } else {
      OptionsPopupResponse(correlationId)
    }
  }

  override fun toJson(writer: JsonWriter, value: OptionsPopupResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("correlationId")
    stringAdapter.toJson(writer, value.correlationId)

    writer.name("result")
    stringAdapter.toJson(writer, value.result)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OptionsPopupResponse)"
}
