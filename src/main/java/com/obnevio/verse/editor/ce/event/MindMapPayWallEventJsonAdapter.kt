/*
 * Converts a MindMapPayWallEvent to and from a JSON object with a single type field. Reading
 * accepts a missing or null type and returns an event whose type is null, skipping any other
 * names, so no input object fails for lacking a field. Writing always emits the type name, passing
 * a null type on to the string adapter.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class MindMapPayWallEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MindMapPayWallEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    override fun fromJson(reader: JsonReader): MindMapPayWallEvent {
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike required fields elsewhere, a null here is kept rather than thrown.
                0 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MindMapPayWallEvent(
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, event: MindMapPayWallEvent?) {
        // Null input is refused; callers wrap the adapter with nullSafe() to write JSON null.
        if (event == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, event.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MindMapPayWallEvent").append(')')
    }
}
