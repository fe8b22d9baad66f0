/*
 * Reads and writes SpaceTransactionSyncReqEvent.Delete as a JSON object with two required string
 * keys, "noteGuid" and "parentNoteGuid". fromJson matches each key against the options table,
 * reads both values with one shared String adapter and skips unknown keys. Only after the object
 * closes does it check that both keys were seen. toJson always writes both keys, in that order.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SpaceTransactionSyncReqEvent_DeleteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent.Delete>() {
    /**
     * selectName returns the position in this list, so the branches below depend on this order:
     * "noteGuid" is 0 and "parentNoteGuid" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "noteGuid",
            "parentNoteGuid"
    )

    /**
     * Both fields share this one adapter; the "noteGuid" argument only labels it in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "noteGuid")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent.Delete)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent.Delete {
        var noteGuid: String? = null
        var parentNoteGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> noteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noteGuid",
                        "noteGuid", reader)
                // An explicit null fails here instead of being stored, so a Delete never holds a
                // null parent GUID.
                1 -> parentNoteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentNoteGuid", "parentNoteGuid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and the value must both be skipped so the reader lands on the next
                    // key. For example, in {"noteGuid":"a","x":{"y":1},"parentNoteGuid":"b"} the
                    // whole x object is dropped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceTransactionSyncReqEvent.Delete(
                noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader),
                parentNoteGuid ?: throw Util.missingProperty("parentNoteGuid", "parentNoteGuid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent.Delete?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.name("parentNoteGuid")
        stringAdapter.toJson(writer, value_.parentNoteGuid)
        writer.endObject()
    }
}
