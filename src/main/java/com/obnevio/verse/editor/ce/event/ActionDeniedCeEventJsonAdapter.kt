/*
 * Reads and writes ActionDeniedCeEvent as a JSON object with the fields readOnly and version,
 * passing each value to a Moshi Boolean or String adapter. fromJson walks the object's names,
 * matches them by index against the options table and skips unknown names. It fails on a null
 * value or a field that never appears. toJson writes both fields in a fixed order and rejects a
 * null event.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionDeniedCeEventJsonAdapter(moshi: Moshi) : JsonAdapter<ActionDeniedCeEvent>() {
    /**
     * Indexes 0 and 1 here are the branch numbers in fromJson, so reordering these names would
     * make each adapter read the other field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("readOnly", "version")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "readOnly")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): ActionDeniedCeEvent {
        reader.beginObject()
        var readOnly: Boolean? = null
        var version: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for any name not in options, and skipping both the name
                    // and its value leaves the reader at the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val v = booleanAdapter.fromJson(reader)
                    if (v == null) {
                        // An explicit JSON null is an error, not an unset field.
                        throw Util.unexpectedNull("readOnly", "readOnly", reader)
                    }
                    readOnly = v
                }
                1 -> {
                    val v = stringAdapter.fromJson(reader)
                    if (v == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    version = v
                }
            }
        }
        reader.endObject()

        // A field that never appeared is still null here and makes construction throw
        // missingProperty. If a name is repeated, its last value wins.
        return ActionDeniedCeEvent(
            readOnly = readOnly ?: throw Util.missingProperty("readOnly", "readOnly", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActionDeniedCeEvent?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("readOnly")
        booleanAdapter.toJson(writer, value_.readOnly)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActionDeniedCeEvent)"
}
