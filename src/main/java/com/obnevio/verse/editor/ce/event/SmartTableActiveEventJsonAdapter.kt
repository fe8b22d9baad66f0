/*
 * Reads and writes SmartTableActiveEvent as a JSON object with the keys pos and statisticState.
 * fromJson accepts the keys in any order, skips unknown keys, and throws when either key is
 * missing or null. toJson writes both keys in a fixed order. Field values go through Int and
 * Boolean adapters taken from the Moshi instance at construction.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class SmartTableActiveEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SmartTableActiveEvent>() {
    /**
     * Indices follow this order: in fromJson, branch 0 is pos and branch 1 is statisticState.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pos", "statisticState")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pos")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "statisticState")

    override fun fromJson(reader: JsonReader): SmartTableActiveEvent {
        // A null here means the key was never seen; the checks after endObject turn that into a
        // missing-property error.
        var pos: Int? = null
        var statisticState: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key outside options, so unknown keys and their values
            // are skipped rather than rejected.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here; if the key appears twice, the later value
                    // wins.
                    pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pos", "pos", reader)
                }
                1 -> {
                    statisticState = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statisticState",
                        "statisticState", reader)
                }
            }
        }
        reader.endObject()
        // For example, {"statisticState":true} ends the loop with pos still null and throws here.
        if (pos == null) {
            throw Util.missingProperty("pos", "pos", reader)
        }
        if (statisticState == null) {
            throw Util.missingProperty("statisticState", "statisticState", reader)
        }
        return SmartTableActiveEvent(
            pos = pos,
            statisticState = statisticState
        )
    }

    override fun toJson(writer: JsonWriter, value_: SmartTableActiveEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pos")
        intAdapter.toJson(writer, value_.pos)
        writer.name("statisticState")
        booleanAdapter.toJson(writer, value_.statisticState)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SmartTableActiveEvent").append(')')
    }
}
