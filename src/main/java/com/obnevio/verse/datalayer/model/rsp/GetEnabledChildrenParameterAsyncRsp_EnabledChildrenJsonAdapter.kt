/*
 * Converts GetEnabledChildrenParameterAsyncRsp.EnabledChildren to and from a JSON object that
 * pairs a "spaceGuid" string with an "enabledChildrenNotes" array of Note. The reader loop takes
 * both fields in any order and skips unknown keys. For either field it rejects both an explicit
 * null and an absent key. The array goes to a Moshi list adapter, which passes each element to
 * Moshi's adapter for Note. Writing puts spaceGuid before enabledChildrenNotes.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obnevio.verse.datalayer.model.note.Note
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledChildrenParameterAsyncRsp_EnabledChildrenJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetEnabledChildrenParameterAsyncRsp.EnabledChildren>() {

    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "enabledChildrenNotes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")
    /**
     * Types.newParameterizedType keeps Note as the element type, which a plain List::class.java
     * would not carry, so Moshi can choose the Note adapter for each element.
     */
    private val listOfEnabledNoteAdapter: JsonAdapter<List<Note>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Note::class.java),
            emptySet(),
            "enabledChildrenNotes"
        )

    override fun fromJson(reader: JsonReader): GetEnabledChildrenParameterAsyncRsp.EnabledChildren {
        var spaceGuid: String? = null
        var enabledChildrenNotes: List<Note>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The exception from unexpectedNull is thrown here, so a JSON null stops
                    // parsing with the field name and the reader's path in the message.
                    spaceGuid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "spaceGuid",
                        "spaceGuid",
                        reader
                    )
                }
                1 -> {
                    // An empty array [] is valid and yields an empty list; only a JSON null or a
                    // missing key fails.
                    enabledChildrenNotes = listOfEnabledNoteAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "enabledChildrenNotes",
                        "enabledChildrenNotes",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // The missing-key checks run after endObject, so {"spaceGuid":"s"} is fully consumed
        // before missingProperty reports enabledChildrenNotes as absent.
        return GetEnabledChildrenParameterAsyncRsp.EnabledChildren(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty(
                "spaceGuid",
                "spaceGuid",
                reader
            ),
            enabledChildrenNotes = enabledChildrenNotes ?: throw JsonErrorHelper.missingProperty(
                "enabledChildrenNotes",
                "enabledChildrenNotes",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: GetEnabledChildrenParameterAsyncRsp.EnabledChildren?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("enabledChildrenNotes")
        listOfEnabledNoteAdapter.toJson(writer, value.enabledChildrenNotes)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetEnabledChildrenParameterAsyncRsp.EnabledChildren)"

}
