/*
 * Converts AiClientDisabledEvent to and from JSON. Reading consumes one object and skips each name
 * and value in it, since the event has no fields, then builds a new event. Writing emits an empty
 * object, and a null value is rejected.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class AiClientDisabledEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiClientDisabledEvent>() {
    /**
     * With no names listed, selectName returns -1 for every key, so the loop below only ever skips
     * entries.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AiClientDisabledEvent {
        val value_: AiClientDisabledEvent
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
        value_ = AiClientDisabledEvent()
        return value_
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AiClientDisabledEvent?) {
        // Callers that must handle null have to wrap this adapter with nullSafe(), because this
        // method never writes a JSON null itself.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiClientDisabledEvent)"
}
