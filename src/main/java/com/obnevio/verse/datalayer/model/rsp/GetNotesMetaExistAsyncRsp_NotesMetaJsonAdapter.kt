/*
 * Converts JSON objects to and from GetNotesMetaExistAsyncRsp.NotesMeta with Moshi. Reading
 * matches each key against a fixed option table and keeps its value in a local. It skips keys it
 * does not know. Only after the object closes does it build the NotesMeta, so a required field
 * that never appeared fails at that point. Writing emits all eight keys in one fixed order. Three
 * shared delegate adapters, one per value type, handle each value in both directions.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesMetaExistAsyncRsp_NotesMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNotesMetaExistAsyncRsp.NotesMeta>() {
    /**
     * Index order here is the contract with the when branches in fromJson: selectName returns 0
     * for auditStatus through 7 for type, so inserting or reordering a name means renumbering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auditStatus", "enabled", "icon",
        "isPrivate", "noteGuid", "owner", "title", "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "auditStatus")

    /**
     * Built from the boxed Boolean type so a JSON null reads as null; enabled and isPrivate are
     * the only fields with no null or missing check.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "enabled")

    /**
     * One instance serves icon, noteGuid, owner and title, since all four share the String type
     * and have no qualifiers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "icon")

    override fun fromJson(reader: JsonReader): GetNotesMetaExistAsyncRsp.NotesMeta {
        // Every field starts as null so that, after the loop, null means the key was absent; a key
        // seen twice keeps its last value.
        var auditStatus: Int? = null
        var enabled: Boolean? = null
        var icon: String? = null
        var isPrivate: Boolean? = null
        var noteGuid: String? = null
        var owner: String? = null
        var title: String? = null
        var type: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> auditStatus = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("auditStatus",
                    "auditStatus", reader)
                1 -> enabled = booleanAdapter.fromJson(reader)
                2 -> icon = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("icon", "icon",
                    reader)
                3 -> isPrivate = booleanAdapter.fromJson(reader)
                4 -> noteGuid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("noteGuid",
                    "noteGuid", reader)
                5 -> owner = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("owner", "owner", reader)
                6 -> title = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("title", "title", reader)
                7 -> type = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be skipped along with the name, otherwise the next
                    // selectName would read the value as if it were a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so with both auditStatus and icon absent the error
        // names auditStatus; enabled and isPrivate pass through as null when absent.
        return GetNotesMetaExistAsyncRsp.NotesMeta(
            auditStatus = auditStatus ?: throw JsonErrorHelper.missingProperty("auditStatus", "auditStatus",
                reader),
            enabled = enabled,
            icon = icon ?: throw JsonErrorHelper.missingProperty("icon", "icon", reader),
            isPrivate = isPrivate,
            noteGuid = noteGuid ?: throw JsonErrorHelper.missingProperty("noteGuid", "noteGuid", reader),
            owner = owner ?: throw JsonErrorHelper.missingProperty("owner", "owner", reader),
            title = title ?: throw JsonErrorHelper.missingProperty("title", "title", reader),
            type = type ?: throw JsonErrorHelper.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesMetaExistAsyncRsp.NotesMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the option table, whatever order they had when
        // read.
        writer.beginObject()
        writer.name("auditStatus")
        intAdapter.toJson(writer, value_.auditStatus)
        writer.name("enabled")
        // A null enabled or isPrivate is handed to booleanAdapter unchanged rather than being
        // dropped here.
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("isPrivate")
        booleanAdapter.toJson(writer, value_.isPrivate)
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.name("owner")
        stringAdapter.toJson(writer, value_.owner)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("GetNotesMetaExistAsyncRsp.NotesMeta").append(')')
    }
}
