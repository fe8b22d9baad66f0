/*
 * Converts GetNotesParameterAsyncRsp.EnabledChildren to and from a JSON object holding a spaceGuid
 * string and a notes array. The array is handled by a List<Note> adapter that Moshi builds from
 * the parameterized type, using whatever adapter Moshi has for Note. fromJson accepts the keys in
 * any order and requires both. toJson writes spaceGuid, then notes.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obnevio.verse.datalayer.model.note.Note
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesParameterAsyncRsp_EnabledChildrenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNotesParameterAsyncRsp.EnabledChildren>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "notes")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * The parameterized type is needed because List::class.java alone carries no element type; an
     * empty JSON array is accepted and yields an empty list.
     */
    private val notesAdapter: JsonAdapter<List<Note>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Note::class.java), emptySet(),
            "notes")

    override fun fromJson(reader: JsonReader): GetNotesParameterAsyncRsp.EnabledChildren {
        var spaceGuid: String? = null
        var notes: List<Note>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> spaceGuid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid",
                    "spaceGuid", reader)
                // A notes value of JSON null is rejected here rather than treated as an empty
                // list.
                1 -> notes = notesAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("notes", "notes",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetNotesParameterAsyncRsp.EnabledChildren(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            notes = notes ?: throw JsonErrorHelper.missingProperty("notes", "notes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesParameterAsyncRsp.EnabledChildren?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("notes")
        // Each note goes through notesAdapter, so the Note adapter decides the shape of every
        // array element.
        notesAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("GetNotesParameterAsyncRsp.EnabledChildren").append(')')
    }
}
