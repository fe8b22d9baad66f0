/*
 * Reads and writes the SpaceChanged payload as a one-field JSON object holding spaceGuid, using a
 * String adapter from the supplied Moshi. Unknown keys are skipped while reading. An explicit null
 * or a missing spaceGuid raises a JSON error instead of producing a payload.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class WebSpaceChangedAsyncReqEvent_SpaceChangedJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSpaceChangedAsyncReqEvent.SpaceChanged>() {
  override fun toString(): String =
      "GeneratedJsonAdapter(WebSpaceChangedAsyncReqEvent.SpaceChanged)"
  
  override fun fromJson(reader: JsonReader): WebSpaceChangedAsyncReqEvent.SpaceChanged {
    var spaceGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, while a missing key is caught only after the
          // object ends.
          spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid",
              "spaceGuid", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebSpaceChangedAsyncReqEvent.SpaceChanged(
      spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSpaceChangedAsyncReqEvent.SpaceChanged?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value.spaceGuid)
    writer.endObject()
  }

  /**
   * Index 0 of these names maps to the branch that reads spaceGuid; selectName returns -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")

  private val spaceGuidAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "spaceGuid")
}
