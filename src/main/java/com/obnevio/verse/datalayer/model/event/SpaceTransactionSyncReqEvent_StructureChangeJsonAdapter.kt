/*
 * Maps SpaceTransactionSyncReqEvent.StructureChange to a JSON object holding two required arrays:
 * "insert" of Insert objects and "delete" of Delete objects. Each array is handled by a Moshi list
 * adapter that passes its elements to whichever adapter the Moshi instance returns for Insert or
 * Delete. fromJson needs both keys present and non-null. toJson always writes both arrays, insert
 * first and then delete.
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
class SpaceTransactionSyncReqEvent_StructureChangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent.StructureChange>() {
    /**
     * Index 0 means "insert" and 1 means "delete", but the keys may still arrive in either order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "insert",
            "delete"
    )

    private val insertListAdapter: JsonAdapter<List<SpaceTransactionSyncReqEvent.Insert>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            SpaceTransactionSyncReqEvent.Insert::class.java), emptySet(), "insert")

    private val deleteListAdapter: JsonAdapter<List<SpaceTransactionSyncReqEvent.Delete>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            SpaceTransactionSyncReqEvent.Delete::class.java), emptySet(), "delete")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent.StructureChange)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent.StructureChange {
        var insert: List<SpaceTransactionSyncReqEvent.Insert>? = null
        var delete: List<SpaceTransactionSyncReqEvent.Delete>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is valid, so a change with no deletes must still send "delete":
                // [] rather than omit the key or send null.
                0 -> insert = insertListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("insert",
                        "insert", reader)
                1 -> delete = deleteListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delete",
                        "delete", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point requires that both arrays were seen; for example, {"insert":[]} on
        // its own fails with missingProperty for "delete".
        return SpaceTransactionSyncReqEvent.StructureChange(
                insert ?: throw Util.missingProperty("insert", "insert", reader),
                delete ?: throw Util.missingProperty("delete", "delete", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent.StructureChange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("insert")
        insertListAdapter.toJson(writer, value_.insert)
        writer.name("delete")
        deleteListAdapter.toJson(writer, value_.delete)
        writer.endObject()
    }
}
