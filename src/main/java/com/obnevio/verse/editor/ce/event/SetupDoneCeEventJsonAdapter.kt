/*
 * Reads and writes SetupDoneCeEvent as a JSON object with no fields. fromJson consumes the whole
 * object, skipping every key it finds, and returns a new instance. toJson writes an empty object,
 * {}.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SetupDoneCeEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetupDoneCeEvent>() {

    /**
     * An empty options list makes selectName return -1 for every key, so any content is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("SetupDoneCeEvent")
        append(')')
    }

    override fun fromJson(reader: JsonReader): SetupDoneCeEvent {
        // Anything other than a JSON object, such as null or an array, makes beginObject throw.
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
        // A fresh instance is returned each time, since the class carries no state to fill from
        // the input.
        return SetupDoneCeEvent()
    }

    override fun toJson(writer: JsonWriter, value_: SetupDoneCeEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
