/*
 * Converts NoteChild to and from a JSON object with Moshi's streaming reader and writer. The
 * constructor resolves one delegate adapter per field from the given Moshi instance. fromJson
 * matches each key against the prebuilt name options, holds values in nullable locals, then builds
 * the object after the closing brace. toJson writes the four fields in a fixed order.
 */
package com.obnevio.verse.datalayer.model.note

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [NoteChild].
 */
@StabilityInferred(parameters = 0)
class NoteChildJsonAdapter(moshi: Moshi) : JsonAdapter<NoteChild>() {
    /**
     * selectName returns the position in this list, so this order must match the numbered branches
     * in fromJson; adding a field means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "noteGuid",
        "enabled",
        "auditStatus",
        "owner",
    )
    private val noteGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "noteGuid")
    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")
    private val auditStatusAdapter: JsonAdapter<NoteAuditStatus> = moshi.adapter(NoteAuditStatus::class.java, emptySet(), "auditStatus")
    /**
     * Uses the boxed Int type so owner can be null; a JSON null or an absent key both leave owner
     * null.
     */
    private val ownerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "owner")
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("NoteChild").append(')') }

    /**
     * Required fields throw unexpectedNull when present as JSON null and missingProperty when
     * absent; unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): NoteChild {
        var noteGuid: String? = null
        var enabled: Boolean? = null
        var auditStatus: NoteAuditStatus? = null
        var owner: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> noteGuid = noteGuidAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("noteGuid", "noteGuid", reader)
                1 -> enabled = enabledAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                2 -> auditStatus = auditStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("auditStatus", "auditStatus", reader)
                3 -> owner = ownerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NoteChild(
            noteGuid = noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader),
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
            auditStatus = auditStatus ?: throw Util.missingProperty("auditStatus", "auditStatus", reader),
            owner = owner,
        )
    }

    /**
     * Fields are written in the same order as the options list, so the output key order stays
     * stable.
     */
    override fun toJson(writer: JsonWriter, value_: NoteChild?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        noteGuidAdapter.toJson(writer, value_.noteGuid)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value_.enabled)
        writer.name("auditStatus")
        auditStatusAdapter.toJson(writer, value_.auditStatus)
        writer.name("owner")
        ownerAdapter.toJson(writer, value_.owner)
        writer.endObject()
    }
}
