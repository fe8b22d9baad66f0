/*
 * Converts GetPathNotesAsyncRsp.Content to and from a JSON object whose single key "notes" holds
 * an array of notes. The array itself is handed to a List<Note> adapter looked up from Moshi.
 * Unknown keys are skipped, so extra fields in the input are tolerated.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obnevio.verse.datalayer.model.note.Note
import com.squareup.moshi.internal.Util

/**
 * AUTO Generated JsonAdapter of [GetPathNotesAsyncRsp.Content]
 */
class GetPathNotesAsyncRsp_ContentJsonAdapter(moshi: Moshi) : JsonAdapter<GetPathNotesAsyncRsp.Content>() {

    private val options: JsonReader.Options = JsonReader.Options.of("notes")

    /**
     * Passing the parameterized List<Note> type lets Moshi supply a collection adapter that
     * converts each element as a Note.
     */
    private val notesAdapter: JsonAdapter<List<Note>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Note::class.java),
        emptySet(),
        "notes"
    )

    override fun fromJson(reader: JsonReader): GetPathNotesAsyncRsp.Content? {
        reader.beginObject()
        var notes: List<Note>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "notes" is required and must not be null. A null value throws here, and an
                // absent key throws after the object closes. An empty array gives an empty list.
                0 -> notes = notesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("notes", "notes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetPathNotesAsyncRsp.Content(
            notes = notes ?: throw Util.missingProperty("notes", "notes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetPathNotesAsyncRsp.Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notes")
        notesAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetPathNotesAsyncRsp.Content)"
}
