/*
 * Moshi adapter for NodeClickEvent, which has no fields. Reading discards whatever JSON value is
 * there, and writing produces an empty object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NodeClickEventJsonAdapter(moshi: Moshi) : JsonAdapter<NodeClickEvent>() {

    override fun fromJson(reader: JsonReader): NodeClickEvent {
        // skipValue consumes the whole value, whatever its shape, so any content in the payload is
        // dropped.
        reader.skipValue()
        return NodeClickEvent()
    }

    override fun toJson(writer: JsonWriter, value_: NodeClickEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nothing is written between the braces, so the output is always {}.
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NodeClickEvent)"
}
