/*
 * Converts a JSON object with "guid", "noteGuid" and "hasChildren" keys to and from
 * SetNoteStructureParameterAsyncRsp.Note, and all three fields are required. fromJson collects
 * values in any order, skips unknown keys, and checks for missing fields only once the object is
 * closed. toJson writes the three keys in a fixed order through the same two value adapters.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * JSON adapter for [SetNoteStructureParameterAsyncRsp.Note].
 */
@StabilityInferred(parameters = 0)
class SetNoteStructureParameterAsyncRsp_NoteJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetNoteStructureParameterAsyncRsp.Note>() {

    /**
     * The indices are 0 for "guid", 1 for "noteGuid" and 2 for "hasChildren", and they must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("guid", "noteGuid", "hasChildren")

    /**
     * One String adapter serves both "guid" and "noteGuid". The "guid" passed here is only the
     * name Moshi uses to look up the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasChildren")

    override fun fromJson(reader: JsonReader): SetNoteStructureParameterAsyncRsp.Note {
        reader.beginObject()
        var guid: String? = null
        var noteGuid: String? = null
        // This is a nullable Boolean, so an absent key can be told apart from a real false and
        // reported as missing.
        var hasChildren: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null string is rejected at once. A repeated key keeps only its last value.
                0 -> guid = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
                1 -> noteGuid = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("noteGuid", "noteGuid", reader)
                2 -> hasChildren = booleanAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("hasChildren", "hasChildren", reader)
                -1 -> {
                    // skipName and skipValue drop an unknown key together with its whole value,
                    // including nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in this order, so when several keys are missing the error names "guid"
        // first.
        return SetNoteStructureParameterAsyncRsp.Note(
            guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
            noteGuid = noteGuid ?: throw JsonErrorHelper.missingProperty("noteGuid", "noteGuid", reader),
            hasChildren = hasChildren ?: throw JsonErrorHelper.missingProperty("hasChildren", "hasChildren", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncRsp.Note?) {
        // A null Note cannot be written unless the adapter is wrapped with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value.noteGuid)
        writer.name("hasChildren")
        booleanAdapter.toJson(writer, value.hasChildren)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetNoteStructureParameterAsyncRsp.Note)"
}
