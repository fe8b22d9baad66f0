/*
 * Reads and writes CloseSuperTemplateEvent as a JSON object with no known keys. Every incoming key
 * is discarded, and a non-null value is written as an empty object.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [CloseSuperTemplateEvent].
 */
class CloseSuperTemplateEventJsonAdapter(moshi: Moshi) : JsonAdapter<CloseSuperTemplateEvent>() {

    /**
     * With no names listed, selectName returns -1 for every key, so the loop below skips each one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): CloseSuperTemplateEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == -1) {
                // Unknown name, skip it
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Returns a fresh instance each time, since the event carries no data.
        return CloseSuperTemplateEvent()
    }

    override fun toJson(writer: JsonWriter, value: CloseSuperTemplateEvent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CloseSuperTemplateEvent)"
}
