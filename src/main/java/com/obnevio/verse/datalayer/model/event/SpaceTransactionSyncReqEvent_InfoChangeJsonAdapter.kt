/*
 * Maps SpaceTransactionSyncReqEvent.InfoChange to and from a JSON object of seven keys, of which
 * only "noteGuid" and "parentGuid" are required non-null strings. fromJson keeps one nullable
 * local per key and fills it as selectName matches that key. After endObject it throws if either
 * required key never appeared, while the five optional fields stay null when absent. toJson writes
 * all seven names in the table's order, each through its matching adapter.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus

@StabilityInferred(parameters = 0)
class SpaceTransactionSyncReqEvent_InfoChangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent.InfoChange>() {
    /**
     * The when in fromJson uses these indices, for example "isPrivate" is 4 and "auditStatus" is
     * 6. Inserting or reordering a key here means shifting those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "noteGuid",
            "parentGuid",
            "title",
            "icon",
            "isPrivate",
            "enable",
            "auditStatus"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "noteGuid")

    /**
     * Uses the same String type as stringAdapter, but serves the fields where a JSON null is
     * accepted and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * javaObjectType gives the boxed Boolean, so isPrivate and enable can carry null rather than a
     * primitive false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isPrivate")

    private val auditStatusAdapter: JsonAdapter<NoteAuditStatus> = moshi.adapter(NoteAuditStatus::class.java,
            emptySet(), "auditStatus")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent.InfoChange)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent.InfoChange {
        var noteGuid: String? = null
        var parentGuid: String? = null
        var title: String? = null
        var icon: String? = null
        var isPrivate: Boolean? = null
        var enable: Boolean? = null
        var auditStatus: NoteAuditStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> noteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noteGuid",
                        "noteGuid", reader)
                1 -> parentGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentGuid", "parentGuid", reader)
                // Optional keys get no check, so an explicit null and an absent key both leave the
                // field null.
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> icon = nullableStringAdapter.fromJson(reader)
                4 -> isPrivate = booleanAdapter.fromJson(reader)
                5 -> enable = booleanAdapter.fromJson(reader)
                // auditStatus is stored without a null check, so leaving the key out gives a null
                // auditStatus in the result.
                6 -> auditStatus = auditStatusAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceTransactionSyncReqEvent.InfoChange(
                noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader),
                parentGuid ?: throw Util.missingProperty("parentGuid", "parentGuid", reader),
                title,
                icon,
                isPrivate,
                enable,
                auditStatus
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent.InfoChange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.name("parentGuid")
        stringAdapter.toJson(writer, value_.parentGuid)
        // Null optional values are passed to the adapters as null; whether the key then appears in
        // the output follows the writer's serializeNulls setting.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("isPrivate")
        booleanAdapter.toJson(writer, value_.isPrivate)
        writer.name("enable")
        booleanAdapter.toJson(writer, value_.enable)
        writer.name("auditStatus")
        auditStatusAdapter.toJson(writer, value_.auditStatus)
        writer.endObject()
    }
}
