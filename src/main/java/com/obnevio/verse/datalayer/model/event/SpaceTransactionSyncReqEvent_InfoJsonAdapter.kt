/*
 * Handles SpaceTransactionSyncReqEvent.Info, whose JSON keys differ from its property names:
 * "nameInfo" carries the infoChange list and "nameStructure" carries structureChange. Only "name"
 * is required, and fromJson throws at the end if it never appeared. The two nested values may be
 * absent or null. The list elements and the structure object are read and written by the adapters
 * Moshi supplies for InfoChange and StructureChange.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SpaceTransactionSyncReqEvent_InfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent.Info>() {
    /**
     * Index 1 is "nameInfo" and index 2 is "nameStructure". toJson writes the same names, so its
     * output reads back into the same fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "name",
            "nameInfo",
            "nameStructure"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Types.newParameterizedType builds List<InfoChange>, so Moshi resolves a list adapter whose
     * elements use the InfoChange adapter. The "infoChange" argument is only a label here, not the
     * JSON key.
     */
    private val infoChangeListAdapter: JsonAdapter<List<SpaceTransactionSyncReqEvent.InfoChange>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            SpaceTransactionSyncReqEvent.InfoChange::class.java), emptySet(), "infoChange")

    private val structureChangeAdapter: JsonAdapter<SpaceTransactionSyncReqEvent.StructureChange?> = moshi.adapter(SpaceTransactionSyncReqEvent.StructureChange::class.java,
            emptySet(), "structureChange")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent.Info)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent.Info {
        var name: String? = null
        var infoChange: List<SpaceTransactionSyncReqEvent.InfoChange>? = null
        var structureChange: SpaceTransactionSyncReqEvent.StructureChange? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                // There is no null check here: an empty array gives an empty list, while null or a
                // missing key leaves infoChange null.
                1 -> infoChange = infoChangeListAdapter.fromJson(reader)
                2 -> structureChange = structureChangeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceTransactionSyncReqEvent.Info(
                name ?: throw Util.missingProperty("name", "name", reader),
                infoChange,
                structureChange
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent.Info?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("nameInfo")
        infoChangeListAdapter.toJson(writer, value_.infoChange)
        writer.name("nameStructure")
        structureChangeAdapter.toJson(writer, value_.structureChange)
        writer.endObject()
    }
}
