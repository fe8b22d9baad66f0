/*
 * Converts InsertAttachmentEvent to and from a JSON object keyed b_id, index, module and version.
 * One nullable string adapter serves the three string fields and a nullable Int adapter serves
 * index. Reading accepts keys in any order, leaves absent ones null and skips unknown names.
 * Writing names all four keys in a fixed order and rejects a null event.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class InsertAttachmentEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InsertAttachmentEvent>() {

    /**
     * This order fixes the selectName results: b_id is 0, index 1, module 2 and version 3,
     * matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("b_id",
            "index",
            "module",
            "version")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "b_id")

    /**
     * javaObjectType gives the boxed Integer, so a JSON null maps to a null index instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "index")

    override fun toString(): String = "GeneratedJsonAdapter(InsertAttachmentEvent)"

    override fun fromJson(reader: JsonReader): InsertAttachmentEvent {
        reader.beginObject()
        var b_id: String? = null
        var index: Int? = null
        var module: String? = null
        var version: String? = null
        // A repeated key overwrites the earlier value: {"index":1,"index":2} yields index 2.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> b_id = nullableStringAdapter.fromJson(reader)
                1 -> index = nullableIntAdapter.fromJson(reader)
                2 -> module = nullableStringAdapter.fromJson(reader)
                3 -> version = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InsertAttachmentEvent(
            b_id = b_id,
            index = index,
            module = module,
            version = version
        )
    }

    override fun toJson(writer: JsonWriter, value_: InsertAttachmentEvent?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("b_id")
        nullableStringAdapter.toJson(writer, value_.b_id)
        writer.name("index")
        nullableIntAdapter.toJson(writer, value_.index)
        writer.name("module")
        nullableStringAdapter.toJson(writer, value_.module)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
