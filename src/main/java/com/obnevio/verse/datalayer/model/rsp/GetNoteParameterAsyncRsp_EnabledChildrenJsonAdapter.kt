/*
 * Reads and writes the EnabledChildren part of the response as a JSON object with "spaceGuid" and
 * "note" keys. The string goes through Moshi's String adapter and the note goes through whatever
 * adapter the Moshi instance supplies for Note. Fields are gathered into nullable locals while
 * scanning, so key order does not matter and unknown keys are ignored. Construction happens after
 * endObject, so an absent key is reported once the whole object has been read.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.note.Note
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetNoteParameterAsyncRsp_EnabledChildrenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNoteParameterAsyncRsp.EnabledChildren>() {

    /**
     * The index order here must match the when branches: 0 for spaceGuid and 1 for note.
     */
    private val options = JsonReader.Options.of(
        "spaceGuid",
        "note"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "spaceGuid"
    )

    private val noteAdapter = moshi.adapter<Note>(
        Note::class.java,
        emptySet(),
        "note"
    )

    override fun fromJson(reader: JsonReader): GetNoteParameterAsyncRsp.EnabledChildren {
        var spaceGuid: String? = null
        var note: Note? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Trace {"note":{…},"spaceGuid":"s1","x":1}: selectName yields 1, then 0, then -1,
                // so the note and "s1" are stored and x is skipped.
                0 -> spaceGuid = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("spaceGuid", "spaceGuid", reader)

                // A literal "note": null throws unexpectedNull, which is separate from the
                // missing-key error below.
                1 -> note = noteAdapter.fromJson(reader)
                    ?: throw unexpectedNull("note", "note", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both fields are required, so an object without spaceGuid throws missingProperty even if
        // note was present.
        return GetNoteParameterAsyncRsp.EnabledChildren(
            spaceGuid = spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
            note = note ?: throw missingProperty("note", "note", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNoteParameterAsyncRsp.EnabledChildren?) {
        // Null values are refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)

        writer.name("note")
        noteAdapter.toJson(writer, value_.note)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetNoteParameterAsyncRsp.EnabledChildren)"
}
