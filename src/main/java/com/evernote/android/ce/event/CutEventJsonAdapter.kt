/*
 * Converts a CutEvent to and from an empty JSON object. With no names in options, selectName
 * returns -1 for each key, so all input content is skipped and a fresh CutEvent is returned;
 * toJson writes {}.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CutEventJsonAdapter(moshi: Moshi) : JsonAdapter<CutEvent>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of()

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
        return CutEvent()
    }

    override fun toJson(writer: JsonWriter, value: CutEvent?) {
        // Null is rejected here; wrap the adapter with nullSafe to accept it.
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CutEvent)"
}
