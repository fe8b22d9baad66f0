/*
 * Reads and writes CutEvent, which has no fields, as an empty JSON object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CutEventJsonAdapter(moshi: Moshi) : JsonAdapter<CutEvent>() {

    /**
     * The options table is empty, so selectName returns -1 for every key and each key is skipped
     * along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): CutEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any well-formed object, for example {"a":1}, yields a new CutEvent.
        return CutEvent()
    }

    override fun toJson(writer: JsonWriter, value_: CutEvent?) {
        // A null value throws here, and writing JSON null needs the adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            endObject()
        }
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("CutEvent").append(')')
    }
}
