/*
 * Writes InsertVideoEvent as an empty JSON object and reads one back by skipping every member,
 * then building a new event. A null value to write is rejected.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class InsertVideoEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InsertVideoEvent>() {

    /**
     * With no names to match, selectName returns -1 for every key, sending each one to the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(InsertVideoEvent)"

    override fun fromJson(reader: JsonReader): InsertVideoEvent {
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
        reader.endObject()
        return InsertVideoEvent()
    }

    override fun toJson(writer: JsonWriter, value_: InsertVideoEvent?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.endObject()
    }
}
