/*
 * Converts SlotType to and from a JSON object with Moshi. fromJson reads edge and enabled into
 * nullable locals, skips any other key, and builds the object after the closing brace. toJson
 * writes both fields. The edge value goes through whatever adapter Moshi supplies for NoteEdge.
 */
package com.obnevio.verse.datalayer.model.note

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [SlotType].
 */
@StabilityInferred(parameters = 0)
class SlotTypeJsonAdapter(moshi: Moshi) : JsonAdapter<SlotType>() {
    /**
     * Order matters: selectName returns 0 for edge and 1 for enabled, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "edge",
        "enabled",
    )
    private val edgeAdapter: JsonAdapter<NoteEdge> = moshi.adapter(NoteEdge::class.java, emptySet(), "edge")
    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")
    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("SlotType").append(')') }

    /**
     * Both fields are required. A JSON null throws unexpectedNull at once, an absent key throws
     * missingProperty after endObject, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): SlotType {
        var edge: NoteEdge? = null
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> edge = edgeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("edge", "edge", reader)
                1 -> enabled = enabledAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SlotType(
            edge = edge ?: throw Util.missingProperty("edge", "edge", reader),
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        )
    }

    /**
     * A null SlotType throws, and edge is always written before enabled.
     */
    override fun toJson(writer: JsonWriter, value_: SlotType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("edge")
        edgeAdapter.toJson(writer, value_.edge)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
