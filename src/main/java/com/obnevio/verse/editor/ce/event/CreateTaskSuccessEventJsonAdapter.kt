/*
 * Converts CreateTaskSuccessEvent to and from a JSON object with the keys title, timeStamp and
 * guid. Reading matches each key against a fixed options table and hands values to a String
 * adapter and a long adapter taken from the Moshi instance. The event is built only after the
 * whole object has been read. Writing emits the same three keys in the same order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateTaskSuccessEventJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTaskSuccessEvent>() {

    /**
     * Each index drives a when branch in fromJson: 0 is title, 1 is timeStamp and 2 is guid, so
     * reordering these names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "timeStamp", "guid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timeStamp")

    override fun fromJson(reader: JsonReader): CreateTaskSuccessEvent? {
        // Each local stays null until its key is read, so a null at the end means that key was
        // absent.
        var result0: String? = null
        var result1: Long? = null
        var result2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a present key fails at once instead of being
                    // treated as missing.
                    result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title", "title", reader
                    )
                }
                1 -> {
                    result1 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timeStamp", "timeStamp", reader
                    )
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "guid", "guid", reader
                    )
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only after the object is closed, and a duplicate key keeps its
        // last value.
        return CreateTaskSuccessEvent(result0 ?: throw Util.missingProperty("title", "title", reader),
                result1 ?: throw Util.missingProperty("timeStamp", "timeStamp", reader),
                result2 ?: throw Util.missingProperty("guid", "guid", reader))
    }

    override fun toJson(writer: JsonWriter, value: CreateTaskSuccessEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("timeStamp")
        longAdapter.toJson(writer, value.timeStamp)
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("CreateTaskSuccessEvent").append(')')
    }
}
