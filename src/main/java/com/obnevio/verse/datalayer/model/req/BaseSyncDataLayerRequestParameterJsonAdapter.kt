/*
 * Provides the Moshi adapter for the base synchronous request class, which carries no JSON
 * properties. It writes an empty object, and it reads any object by skipping every key.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseSyncDataLayerRequestParameterJsonAdapter(moshi: Moshi) : JsonAdapter<BaseSyncDataLayerRequestParameter>() {
  /**
   * With no names in the list, selectName returns -1 for every key, so each key and its value are
   * skipped.
   */
  private val syncParamOptions: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): BaseSyncDataLayerRequestParameter {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(syncParamOptions)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because name never appears in the JSON, the result always has the UNKNOWN default.
    return BaseSyncDataLayerRequestParameter()
  }

  override fun toJson(writer: JsonWriter, value: BaseSyncDataLayerRequestParameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output is always {}, whatever the value's name is.
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("BaseSyncDataLayerRequestParameter").append(')') }
}
