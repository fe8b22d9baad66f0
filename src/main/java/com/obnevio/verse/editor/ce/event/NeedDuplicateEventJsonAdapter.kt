/*
 * Moshi adapter for NeedDuplicateEvent, read from and written to an object with the keys guid,
 * slotGuid and dupSourceGuid. Reading skips unknown keys and throws when any of the three is null
 * or missing. Writing requires a non-null event and emits all three keys in that fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NeedDuplicateEventJsonAdapter(moshi: Moshi) : JsonAdapter<NeedDuplicateEvent>() {
    /**
     * Option positions match the when branches: 0 is guid, 1 is slotGuid, 2 is dupSourceGuid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("guid", "slotGuid", "dupSourceGuid")

    /**
     * A single String adapter serves all three fields, since all of them are strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")

    override fun fromJson(reader: JsonReader): NeedDuplicateEvent {
        var guid: String? = null
        var slotGuid: String? = null
        var dupSourceGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a field throws straight away, naming that field.
                0 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
                1 -> slotGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotGuid", "slotGuid", reader)
                2 -> dupSourceGuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dupSourceGuid", "dupSourceGuid", reader)
                -1 -> {
                    // Keys outside the three options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared only fails here, after the whole object has been read.
        return NeedDuplicateEvent(
            guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
            slotGuid = slotGuid ?: throw Util.missingProperty("slotGuid", "slotGuid", reader),
            dupSourceGuid = dupSourceGuid ?: throw Util.missingProperty("dupSourceGuid", "dupSourceGuid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NeedDuplicateEvent?) {
        // Null cannot be written directly; the adapter has to be wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value_.guid)
        writer.name("slotGuid")
        stringAdapter.toJson(writer, value_.slotGuid)
        writer.name("dupSourceGuid")
        stringAdapter.toJson(writer, value_.dupSourceGuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NeedDuplicateEvent)"
}
