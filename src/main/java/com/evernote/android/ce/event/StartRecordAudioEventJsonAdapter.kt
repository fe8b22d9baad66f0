/*
 * Reads and writes StartRecordAudioEvent as a JSON object with no fields. Reading consumes and
 * discards every name/value pair before returning a new event, and writing emits an empty object
 * {}.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StartRecordAudioEventJsonAdapter(moshi: Moshi) : JsonAdapter<Any?>() {
    /**
     * The options list is empty, so selectName returns -1 for every key and each pair is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): Any? {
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
        return StartRecordAudioEvent()
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // A null value throws here instead of being written as JSON null, so callers that need
        // null must use nullSafe().
        val event = value as StartRecordAudioEvent?
        if (event == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StartRecordAudioEvent)"
    }
}
