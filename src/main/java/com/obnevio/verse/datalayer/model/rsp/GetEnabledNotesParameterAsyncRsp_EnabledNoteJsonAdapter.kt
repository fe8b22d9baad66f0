/*
 * Converts between GetEnabledNotesParameterAsyncRsp.EnabledNote and a JSON object with the string
 * fields backendGuid and frontendGuid, and one Moshi string adapter serves both fields. fromJson
 * reads the object in a single pass, matching each name against a fixed options table. It builds
 * the note only after the closing brace, so that an absent field can be reported. toJson writes
 * both fields in a fixed order.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledNotesParameterAsyncRsp_EnabledNoteJsonAdapter : JsonAdapter<GetEnabledNotesParameterAsyncRsp.EnabledNote>
{
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>

    constructor(moshi: Moshi) : super() {
        // The option index follows list order: selectName returns 0 for backendGuid and 1 for
        // frontendGuid, and these match the branches in fromJson.
        this.options = JsonReader.Options.of("backendGuid", "frontendGuid")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "backendGuid")
    }

    override fun toString() = "GeneratedJsonAdapter(GetEnabledNotesParameterAsyncRsp.EnabledNote)"


    override fun fromJson(reader: JsonReader): GetEnabledNotesParameterAsyncRsp.EnabledNote {
        var backendGuid: String? = null;
        var frontendGuid: String? = null;

        reader.beginObject();
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName();
                    reader.skipValue()
                }

                // An explicit JSON null fails at once with the field name and reader path. A
                // repeated key simply overwrites the earlier value.
                0 -> backendGuid = (this.stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("backendGuid", "backendGuid", reader))
                1 -> frontendGuid = (this.stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("frontendGuid", "frontendGuid", reader))
            }
        }
        reader.endObject();
        // An absent field stays null through the loop and fails here with missingProperty. The
        // checks run in argument order, so backendGuid is reported first when both fields are
        // missing.
        return GetEnabledNotesParameterAsyncRsp.EnabledNote(
            backendGuid = (backendGuid
        ?: throw JsonErrorHelper.missingProperty("backendGuid", "backendGuid", reader)), frontendGuid = (frontendGuid
        ?: throw JsonErrorHelper.missingProperty("frontendGuid", "frontendGuid", reader)));

    }

    override fun toJson(writer: JsonWriter, value: GetEnabledNotesParameterAsyncRsp.EnabledNote?) {
      // A null value is refused, so a caller that needs to write nulls must wrap this adapter with
      // nullSafe().
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("backendGuid")
      this.stringAdapter.toJson(writer, value.backendGuid)
      writer.name("frontendGuid")
      this.stringAdapter.toJson(writer, value.frontendGuid)
      writer.endObject()
    }
}
