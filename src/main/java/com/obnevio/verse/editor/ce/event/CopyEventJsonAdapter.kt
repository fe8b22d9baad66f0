/*
 * Reads and writes CopyEvent, which has no fields: fromJson consumes a JSON object of any content
 * and returns a new CopyEvent, and toJson emits {}.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CopyEventJsonAdapter(moshi: Moshi) : JsonAdapter<CopyEvent>() {
    /**
     * The table holds no names, so selectName returns -1 for every key, and each key is skipped
     * with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()
    override fun fromJson(reader: JsonReader): CopyEvent {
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
        return CopyEvent()
    }

    override fun toJson(writer: JsonWriter, value: CopyEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CopyEvent)"
}
