/*
 * Reads and writes SpaceTransactionSyncReqEvent.Param, pairing a required "spaceGuid" string with
 * a required "info" array of Info objects. fromJson fills both fields from the matching keys. It
 * rejects an explicit null on either key at once, and an absent key after the object closes. Each
 * array element is parsed by the Info adapter that Moshi supplies. toJson writes "spaceGuid"
 * first, then "info".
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
class SpaceTransactionSyncReqEvent_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "spaceGuid",
            "info"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "spaceGuid")

    /**
     * The List<Info> type comes from Types.newParameterizedType; Moshi builds the list adapter and
     * passes each element to its Info adapter.
     */
    private val infoListAdapter: JsonAdapter<List<SpaceTransactionSyncReqEvent.Info>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            SpaceTransactionSyncReqEvent.Info::class.java), emptySet(), "info")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent.Param)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent.Param {
        var spaceGuid: String? = null
        var info: List<SpaceTransactionSyncReqEvent.Info>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceGuid",
                        "spaceGuid", reader)
                // Unlike the optional list inside Info, "info" must be present and non-null. An
                // empty array still passes and yields an empty list.
                1 -> info = infoListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned, so extra
                    // unknown keys sent next to these two do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceTransactionSyncReqEvent.Param(
                spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
                info ?: throw Util.missingProperty("info", "info", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent.Param?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("info")
        infoListAdapter.toJson(writer, value_.info)
        writer.endObject()
    }
}
