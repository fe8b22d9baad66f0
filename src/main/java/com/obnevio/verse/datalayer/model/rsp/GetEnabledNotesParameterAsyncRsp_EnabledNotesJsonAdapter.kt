/*
 * Maps GetEnabledNotesParameterAsyncRsp.EnabledNotes to and from a JSON object with the fields
 * spaceGuid and enabledNotes. The list field goes to a Moshi adapter for List<EnabledNote>, which
 * resolves each element through the adapter Moshi holds for EnabledNote, so nested parsing follows
 * that chain. Reading accepts the two fields in any order and checks that both are present and
 * non-null only after the object closes. Writing emits spaceGuid and then enabledNotes.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledNotesParameterAsyncRsp_EnabledNotesJsonAdapter : JsonAdapter<GetEnabledNotesParameterAsyncRsp.EnabledNotes>
{
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val listOfEnabledNoteAdapter: JsonAdapter<List<GetEnabledNotesParameterAsyncRsp.EnabledNote>>

    constructor(moshi: Moshi) : super() {
        this.options = JsonReader.Options.of("spaceGuid", "enabledNotes")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "spaceGuid")
        // Types.newParameterizedType builds the runtime List<EnabledNote> type, because a plain
        // class literal would lose the element type to erasure.
        this.listOfEnabledNoteAdapter = moshi.adapter(
            (Types.newParameterizedType(java.util.List::class.java, GetEnabledNotesParameterAsyncRsp.EnabledNote::class.java)),
      kotlin.collections.emptySet(), "enabledNotes")
    }

    override fun toString() = "GeneratedJsonAdapter(GetEnabledNotesParameterAsyncRsp.EnabledNotes)"


  override fun fromJson(reader: JsonReader): GetEnabledNotesParameterAsyncRsp.EnabledNotes {
    var spaceGuid: String? = null;
    var enabledNotes: kotlin.collections.List<GetEnabledNotesParameterAsyncRsp.EnabledNote>? = null;
    reader.beginObject();
    while (reader.hasNext()) {
      // Index 0 is spaceGuid and 1 is enabledNotes, following the order in options.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName();
          reader.skipValue()
        }

        0 -> spaceGuid = (this.stringAdapter.fromJson(reader)
        ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader))
        // An empty JSON array passes as an empty list, and only a literal null is rejected.
        1 -> enabledNotes = (this.listOfEnabledNoteAdapter.fromJson(reader)
        ?: throw JsonErrorHelper.unexpectedNull("enabledNotes", "enabledNotes", reader))
      }
    }
    reader.endObject();
    // Both required fields are checked here, spaceGuid first. For example, an object that holds
    // only enabledNotes fails with spaceGuid reported as missing.
    return GetEnabledNotesParameterAsyncRsp.EnabledNotes(spaceGuid = (spaceGuid
            ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader)), enabledNotes
              = (enabledNotes
            ?: throw JsonErrorHelper.missingProperty("enabledNotes", "enabledNotes", reader)));

  }

  override fun toJson(writer: JsonWriter, value: GetEnabledNotesParameterAsyncRsp.EnabledNotes?) {
    // Only non-null values can be written, and nullSafe() is needed to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    this.stringAdapter.toJson(writer, value.spaceGuid)
    writer.name("enabledNotes")
    this.listOfEnabledNoteAdapter.toJson(writer, value.enabledNotes)
    writer.endObject()
  }
}
