/*
 * Reads and writes the response envelope GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp, a JSON
 * object with a status field and a content field. Status goes through the Moshi adapter for
 * DataLayerResponseStatus and content through the adapter for EnabledNotes, so parsing descends
 * from this envelope into the notes list and then into each note. Both fields are required and
 * non-null. A null value fails as soon as it is read, and an absent one fails after the object
 * ends.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledNotesParameterAsyncRsp_EnabledNotesRspJsonAdapter : JsonAdapter<GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp>
{
  private val options: JsonReader.Options
  private val dataLayerResponseStatusAdapter: JsonAdapter<DataLayerResponseStatus>
  private val enabledNotesAdapter: JsonAdapter<GetEnabledNotesParameterAsyncRsp.EnabledNotes>

  constructor(moshi: Moshi) : super() {
    // Index 0 selects status and index 1 selects content in fromJson.
    this.options = JsonReader.Options.of("status", "content")
    this.dataLayerResponseStatusAdapter =
        moshi!!.adapter(com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus::class.java,
        kotlin.collections.emptySet(), "status")
    // The content adapter is resolved from moshi rather than built directly, so content uses
    // whatever adapter Moshi has registered for EnabledNotes.
    this.enabledNotesAdapter =
        moshi!!.adapter(GetEnabledNotesParameterAsyncRsp.EnabledNotes::class.java, kotlin.collections.emptySet(),
        "content")
  }

  override fun toString() = "GeneratedJsonAdapter(GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp)"

  override fun fromJson(reader: JsonReader): GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp {
    var status: DataLayerResponseStatus? = null;
    var content: GetEnabledNotesParameterAsyncRsp.EnabledNotes? = null;
    reader.beginObject();

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName();
          reader.skipValue()
        }

        0 -> status = (this.dataLayerResponseStatusAdapter.fromJson(reader)
        ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader))

        // A failure inside the nested adapter propagates out unchanged and aborts the whole
        // envelope.
        1 -> content = (this.enabledNotesAdapter.fromJson(reader)
        ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader))
      }
    }
    reader.endObject();
    // Presence is checked only after endObject, so the fields may arrive in either order. Status
    // is checked before content.
    return GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp(status = (status
            ?: throw JsonErrorHelper.missingProperty("status", "status", reader)), content
                = (content
            ?: throw JsonErrorHelper.missingProperty("content", "content", reader)));

  }

  override fun toJson(writer: JsonWriter, value: GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp?) {
    // Writing a null envelope is refused, and nullSafe() is needed to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    this.dataLayerResponseStatusAdapter.toJson(writer, value.status)
    writer.name("content")
    this.enabledNotesAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
