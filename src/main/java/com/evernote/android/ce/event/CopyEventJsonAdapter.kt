/*
 * Maps a CopyEvent to an empty JSON object and back. The options table is empty, so every key read
 * is unknown and discarded, and fromJson returns a new CopyEvent whatever the object holds.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CopyEventJsonAdapter(moshi: Moshi) : JsonAdapter<CopyEvent>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of()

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
        // A null value throws here; callers that need nulls must wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CopyEvent)"
}
