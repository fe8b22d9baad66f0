/*
 * Reads and writes HideFullscreenBackgroundEvent as a JSON object with no known keys. Decoding
 * consumes every member and discards it, then builds a fresh event. Encoding writes an empty
 * object and rejects a null value.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class HideFullscreenBackgroundEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HideFullscreenBackgroundEvent>() {

    /**
     * An empty options list means selectName can only return -1, so every key takes the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(HideFullscreenBackgroundEvent)"

    override fun fromJson(reader: JsonReader): HideFullscreenBackgroundEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader positioned after this object for the
        // caller.
        reader.endObject()
        return HideFullscreenBackgroundEvent()
    }

    override fun toJson(writer: JsonWriter, value_: HideFullscreenBackgroundEvent?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.endObject()
    }
}
