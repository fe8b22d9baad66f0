/*
 * Converts a JSON object with "spaceGuid" and "note" keys to and from
 * SetNoteStructureParameterAsyncRsp.Content, and hands the nested note to a Note adapter obtained
 * from Moshi. fromJson reads the keys in any order into nullable locals and skips unknown keys. It
 * builds the Content only after the object closes, so a JSON null and a missing key each raise an
 * error. toJson always writes both keys in the same order and refuses a null value.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * JSON adapter for [SetNoteStructureParameterAsyncRsp.Content].
 */
@StabilityInferred(parameters = 0)
class SetNoteStructureParameterAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetNoteStructureParameterAsyncRsp.Content>() {

    /**
     * selectName returns each key's index in this list (0 for "spaceGuid", 1 for "note") and -1
     * for any other key. Reordering the list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "note")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")
    private val noteAdapter: JsonAdapter<SetNoteStructureParameterAsyncRsp.Note> =
        moshi.adapter(SetNoteStructureParameterAsyncRsp.Note::class.java, emptySet(), "note")

    override fun fromJson(reader: JsonReader): SetNoteStructureParameterAsyncRsp.Content {
        reader.beginObject()
        var spaceGuid: String? = null
        var note: SetNoteStructureParameterAsyncRsp.Note? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here, at the key itself. If the key appears twice, the
                // later value overwrites the earlier one.
                0 -> spaceGuid = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                1 -> note = noteAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("note", "note", reader)
                -1 -> {
                    // Both the name and its value must be consumed, so that hasNext moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run only after endObject, so the error for an absent field comes
        // from the end of the object.
        return SetNoteStructureParameterAsyncRsp.Content(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            note = note ?: throw JsonErrorHelper.missingProperty("note", "note", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncRsp.Content?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("note")
        noteAdapter.toJson(writer, value.note)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetNoteStructureParameterAsyncRsp.Content)"
}
