/*
 * Converts a SpaceTransactionSyncReqEvent to and from a JSON object whose only key is "param".
 * Reading walks the object's keys and hands the "param" value to the Moshi adapter for
 * SpaceTransactionSyncReqEvent.Param. The event is built only once the object closes. Writing
 * emits that single key through the same adapter, so the nested Param, Info and change objects go
 * through whichever adapters the given Moshi returns for those types.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SpaceTransactionSyncReqEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpaceTransactionSyncReqEvent>() {
    /**
     * selectName returns 0 for "param" and -1 for any other key, which drives the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "param"
    )

    private val paramAdapter: JsonAdapter<SpaceTransactionSyncReqEvent.Param> = moshi.adapter(SpaceTransactionSyncReqEvent.Param::class.java,
            emptySet(), "param")

    override fun toString(): String = "GeneratedJsonAdapter(SpaceTransactionSyncReqEvent)"

    override fun fromJson(reader: JsonReader): SpaceTransactionSyncReqEvent {
        var param_: SpaceTransactionSyncReqEvent.Param? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "param" fails here at once, while a missing key fails only
                // after endObject. If the key is repeated, the last value wins.
                0 -> param_ = paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("param_",
                        "param", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpaceTransactionSyncReqEvent(
                param_ ?: throw Util.missingProperty("param_", "param", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpaceTransactionSyncReqEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.endObject()
    }
}
