/*
 * Converts SpaceTransactionSyncReqEvent.Insert to and from a JSON object with required strings
 * "noteGuid" and "parentNoteGuid" and an optional "leftNoteGuid". Keys may come in any order:
 * fromJson stores each value by its options index and skips names it does not know. It checks the
 * two required values only after endObject. toJson writes the three keys in options order, which
 * also matches the constructor argument order.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SpaceTransactionSyncReqEvent_InsertJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent.Insert>() {
    /**
     * "leftNoteGuid" sits at index 1, between the required keys, so branch 1 takes the nullable
     * adapter and branch 2 the required one. For example, {"parentNoteGuid":"p","noteGuid":"n"}
     * gives Insert("n", null, "p").
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "noteGuid",
            "leftNoteGuid",
            "parentNoteGuid"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "noteGuid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "leftNoteGuid")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent.Insert)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent.Insert {
        var noteGuid: String? = null
        var parentNoteGuid: String? = null
        // The locals are declared in a different order than the keys; only the argument order in
        // the constructor call below has to follow Insert's parameters.
        var leftNoteGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> noteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noteGuid",
                        "noteGuid", reader)
                // Unlike the two required keys, a JSON null here is kept as null instead of
                // failing.
                1 -> leftNoteGuid = nullableStringAdapter.fromJson(reader)
                2 -> parentNoteGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentNoteGuid", "parentNoteGuid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceTransactionSyncReqEvent.Insert(
                noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader),
                leftNoteGuid,
                parentNoteGuid ?: throw Util.missingProperty("parentNoteGuid", "parentNoteGuid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent.Insert?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.name("leftNoteGuid")
        nullableStringAdapter.toJson(writer, value_.leftNoteGuid)
        writer.name("parentNoteGuid")
        stringAdapter.toJson(writer, value_.parentNoteGuid)
        writer.endObject()
    }
}
