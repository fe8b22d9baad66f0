/*
 * Converts EditorMobileMenuVisibleChangeEvent to and from a JSON object with a single visible key.
 * fromJson accepts the key as absent, null or a boolean and leaves visible null in the first two
 * cases. It skips any other keys. toJson always writes the visible key, even when visible is null.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 *
 * 工具面板展开之后状态变化
 *
 */
class EditorMobileMenuVisibleChangeEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditorMobileMenuVisibleChangeEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("visible")

    /**
     * Uses the boxed Boolean type, so a JSON null reads as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "visible"
    )

    override fun fromJson(reader: JsonReader): EditorMobileMenuVisibleChangeEvent {
        var visible: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    visible = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return EditorMobileMenuVisibleChangeEvent(
            visible = visible
        )
    }

    override fun toJson(writer: JsonWriter, event: EditorMobileMenuVisibleChangeEvent?) {
        if (event == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("visible")
        // A null visible is written as JSON null; when the writer's serializeNulls is off, Moshi
        // drops it together with its name.
        nullableBooleanAdapter.toJson(writer, event.visible)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(EditorMobileMenuVisibleChangeEvent)"
}
