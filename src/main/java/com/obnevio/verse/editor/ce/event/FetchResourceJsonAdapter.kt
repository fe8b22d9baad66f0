/*
 * Converts FetchResource to and from a JSON object with filename, filesize, hash, mime and url
 * keys. fromJson reads the keys in any order and skips unknown ones. hash and mime are required
 * and may not be null. filename, filesize and url may be absent or null, and then stay null. Every
 * constructor parameter is passed explicitly, so the object is built directly without a default
 * mask. toJson writes all five keys in the order of the options list.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 *
 * 资源下载
 *
 */
class FetchResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchResource>() {
    /**
     * selectName returns positions in this list, and the when branches in fromJson match on them,
     * so the two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "filename",
        "filesize",
        "hash",
        "mime",
        "url"
    )

    /**
     * Used for both filename and url; null values pass through unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "filename"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "filesize"
    )

    /**
     * Used for both hash and mime; fromJson checks each result for null itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "hash"
    )

    override fun fromJson(reader: JsonReader): FetchResource {
        var filename: String? = null
        var filesize: Int? = null
        var hash: String? = null
        var mime: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    filesize = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    hash = stringAdapter.fromJson(reader)
                    // An explicit JSON null for hash fails here with unexpectedNull; an absent
                    // hash fails after the loop with missingProperty.
                    if (hash == null) {
                        throw Util.unexpectedNull("hash", "hash", reader)
                    }
                }
                3 -> {
                    mime = stringAdapter.fromJson(reader)
                    if (mime == null) {
                        throw Util.unexpectedNull("mime", "mime", reader)
                    }
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent optional keys stay null, and a duplicate key keeps its last value.
        return FetchResource(
            filename = filename,
            filesize = filesize,
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            mime = mime ?: throw Util.missingProperty("mime", "mime", reader),
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, resource: FetchResource?) {
        if (resource == null) {
            // A null resource is refused here; a nullSafe() wrapper writes it as JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("filename")
        nullableStringAdapter.toJson(writer, resource.filename)

        writer.name("filesize")
        nullableIntAdapter.toJson(writer, resource.filesize)

        writer.name("hash")
        stringAdapter.toJson(writer, resource.hash)

        writer.name("mime")
        stringAdapter.toJson(writer, resource.mime)

        writer.name("url")
        nullableStringAdapter.toJson(writer, resource.url)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchResource)"
}
