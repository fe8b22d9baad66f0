/*
 * Moshi adapter for the field-less AIMoreButtonClick. fromJson consumes one JSON object, discards
 * every member and returns a new instance, and toJson writes an empty object.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class AIMoreButtonClickJsonAdapter(moshi: Moshi) : JsonAdapter<AIMoreButtonClick>() {
    /**
     * With no names listed, selectName returns -1 for every key, so each member is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): AIMoreButtonClick? {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == -1) {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        return AIMoreButtonClick()
    }

    override fun toJson(writer: JsonWriter, value: AIMoreButtonClick?) {
        // A null value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AIMoreButtonClick)"
    }
}
