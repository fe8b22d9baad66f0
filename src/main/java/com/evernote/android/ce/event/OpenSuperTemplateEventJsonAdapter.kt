/*
 * Reads and writes OpenSuperTemplateEvent, which has no fields, as an empty JSON object.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OpenSuperTemplateEventJsonAdapter(moshi: Moshi) : JsonAdapter<OpenSuperTemplateEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): OpenSuperTemplateEvent {
        reader.beginObject()
        while (reader.hasNext()) {
            // With an empty options list no name can match, so every key falls to -1 and its name
            // and value are skipped. Input such as {"a":1} still parses.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A fresh instance is returned whatever keys were read.
        return OpenSuperTemplateEvent()
    }

    override fun toJson(writer: JsonWriter, value: OpenSuperTemplateEvent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The output is always {}.
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("OpenSuperTemplateEvent").append(')')
    }
}
