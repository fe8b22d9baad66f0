/*
 * Converts BlockData to and from a JSON object with six optional fields using Moshi. Both
 * directions share the two nullable adapters that the constructor builds once. fromJson accepts
 * keys in any order and ignores unknown ones. toJson writes all six keys in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BlockDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockData>() {
    /**
     * The position of each name here is the index that selectName returns, for example "viewType"
     * gives 3, so reordering this list requires the same change to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "hash", "guid", "viewType",
        "index", "src")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "url")

    /**
     * javaObjectType asks for boxed Integer rather than primitive int, so index can be absent or
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "index")

    override fun fromJson(reader: JsonReader): BlockData {
        reader.beginObject()
        var url: String? = null
        var hash: String? = null
        var guid: String? = null
        var viewType: String? = null
        var index: Int? = null
        var src: String? = null
        // Each known key overwrites its local, so a repeated key keeps its last value, and a
        // missing key leaves the field null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> hash = nullableStringAdapter.fromJson(reader)
                2 -> guid = nullableStringAdapter.fromJson(reader)
                3 -> viewType = nullableStringAdapter.fromJson(reader)
                4 -> index = nullableIntAdapter.fromJson(reader)
                5 -> src = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BlockData(
            url = url,
            hash = hash,
            guid = guid,
            viewType = viewType,
            index = index,
            src = src
        )
    }

    override fun toJson(writer: JsonWriter, value: BlockData?) {
        // Null is rejected here instead of being written as JSON null, so callers that may pass
        // null need the nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("hash")
        nullableStringAdapter.toJson(writer, value.hash)
        writer.name("guid")
        nullableStringAdapter.toJson(writer, value.guid)
        writer.name("viewType")
        nullableStringAdapter.toJson(writer, value.viewType)
        writer.name("index")
        nullableIntAdapter.toJson(writer, value.index)
        writer.name("src")
        nullableStringAdapter.toJson(writer, value.src)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BlockData)"
}
