package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NeedDuplicateEventJsonAdapter(moshi: Moshi) : JsonAdapter<NeedDuplicateEvent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("guid", "slotGuid", "dupSourceGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")

    override fun fromJson(reader: JsonReader): NeedDuplicateEvent? {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
                1 -> result1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotGuid", "slotGuid", reader)
                2 -> result2 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dupSourceGuid", "dupSourceGuid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NeedDuplicateEvent(result0 ?: throw Util.missingProperty("guid", "guid", reader),
                result1 ?: throw Util.missingProperty("slotGuid", "slotGuid", reader),
                result2 ?: throw Util.missingProperty("dupSourceGuid", "dupSourceGuid", reader))
    }

    override fun toJson(writer: JsonWriter, value: NeedDuplicateEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.name("slotGuid")
        stringAdapter.toJson(writer, value.slotGuid)
        writer.name("dupSourceGuid")
        stringAdapter.toJson(writer, value.dupSourceGuid)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("NeedDuplicateEvent").append(')')
    }
}
