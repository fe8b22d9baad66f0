/*
 * Reads and writes StartRecordAudioEvent as an empty JSON object. Since the event has no fields,
 * fromJson accepts any object, consumes every key and value, and returns a new instance. toJson
 * writes {} and throws on a null event.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class StartRecordAudioEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StartRecordAudioEvent>() {
    /**
     * With no names in options, selectName returns -1 for every key, so the -1 branch consumes all
     * input.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): StartRecordAudioEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StartRecordAudioEvent()
    }

    override fun toJson(writer: JsonWriter, value_: StartRecordAudioEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("StartRecordAudioEvent").append(')')
    }
}
