/*
 * Reads and writes SelectTimeEvent as a JSON object with no fields. fromJson consumes the whole
 * object, skipping every key it finds, and returns a new instance. toJson writes an empty object,
 * {}.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SelectTimeEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelectTimeEvent>() {

    /**
     * With no names listed, selectName always returns -1, so every key in the input takes the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("SelectTimeEvent")
        append(')')
    }

    override fun fromJson(reader: JsonReader): SelectTimeEvent {
        // The input must be an object; a JSON null or an array makes beginObject throw.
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
        return SelectTimeEvent()
    }

    override fun toJson(writer: JsonWriter, value_: SelectTimeEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
