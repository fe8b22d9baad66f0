/*
 * Moshi adapter that reads and writes AIParseEvent as a JSON object with five keys. Every property
 * is nullable, so an absent key and a JSON null both leave the field null, and no key is required.
 * Unknown keys are skipped, and toJson always writes all five keys in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
internal class AIParseEventJsonAdapter(moshi: Moshi) : JsonAdapter<AIParseEvent>() {
    /**
     * The position of each name in this list is the index matched by the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hash",
        "filesize",
        "ext",
        "uploadstate",
        "filename"
    )

    /**
     * This one adapter serves all four String properties.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "hash")

    /**
     * Boxed java.lang.Long, so a null filesize can be represented.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(java.lang.Long::class.java, emptySet(), "filesize")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AIParseEvent)"
    }

    override fun fromJson(reader: JsonReader): AIParseEvent {
        var hash: String? = null
        var filesize: Long? = null
        var ext: String? = null
        var uploadstate: String? = null
        var filename: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> hash = stringAdapter.fromJson(reader)
                1 -> filesize = longAdapter.fromJson(reader)
                2 -> ext = stringAdapter.fromJson(reader)
                3 -> uploadstate = stringAdapter.fromJson(reader)
                4 -> filename = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and follow the constructor order: hash, filesize, ext,
        // uploadstate, filename.
        return AIParseEvent(
            hash,
            filesize,
            ext,
            uploadstate,
            filename
        )
    }

    override fun toJson(writer: JsonWriter, value_: AIParseEvent?) {
        // A null value throws rather than being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("filesize")
        longAdapter.toJson(writer, value_.filesize)
        writer.name("ext")
        stringAdapter.toJson(writer, value_.ext)
        writer.name("uploadstate")
        stringAdapter.toJson(writer, value_.uploadstate)
        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.endObject()
    }
}
