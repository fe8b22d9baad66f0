/*
 * Converts a MindMapBlockRectInfo to and from a JSON object of four integers. Reading matches each
 * name against the options table, stores the value in a nullable local, skips unknown names, and
 * after the object closes requires all four values to be present. Writing always emits width,
 * height, left and top in that order.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class MindMapBlockRectInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MindMapBlockRectInfo>() {
    /**
     * Index order here must match the when branches in fromJson: width 0, height 1, left 2, top 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "left",
        "top")
    /**
     * One Int adapter serves all four properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "width")

    override fun fromJson(reader: JsonReader): MindMapBlockRectInfo {
        var width: Int? = null
        var height: Int? = null
        var left: Int? = null
        var top: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws unexpectedNull at once instead of being stored.
                0 -> width = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("width",
                    "width", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("height",
                    "height", reader)
                2 -> left = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("left",
                    "left", reader)
                3 -> top = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("top", "top",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four are required, so {"width":10,"height":5,"left":0} throws missingProperty for
        // top.
        return MindMapBlockRectInfo(
            width = width ?: throw JsonErrorHelper.missingProperty("width", "width", reader),
            height = height ?: throw JsonErrorHelper.missingProperty("height", "height", reader),
            left = left ?: throw JsonErrorHelper.missingProperty("left", "left", reader),
            top = top ?: throw JsonErrorHelper.missingProperty("top", "top", reader)
        )
    }

    override fun toJson(writer: JsonWriter, info: MindMapBlockRectInfo?) {
        // Null input is refused; wrapping the adapter with nullSafe() is the way to write JSON
        // null.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, info.width)
        writer.name("height")
        intAdapter.toJson(writer, info.height)
        writer.name("left")
        intAdapter.toJson(writer, info.left)
        writer.name("top")
        intAdapter.toJson(writer, info.top)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MindMapBlockRectInfo").append(')')
    }
}
