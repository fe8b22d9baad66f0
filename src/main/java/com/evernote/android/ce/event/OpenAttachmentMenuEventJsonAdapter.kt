/*
 * Converts OpenAttachmentMenuEvent to and from a JSON object with Moshi. fromJson accepts keys in
 * any order and holds each one in a local nullable slot, chosen by the key's index in options. It
 * builds the event only after the object closes. toJson writes all seven keys in a fixed order.
 * The Int and String child adapters are fetched once from the Moshi instance given to the
 * constructor. Only state may be null or absent; every other key must be present and non-null.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OpenAttachmentMenuEventJsonAdapter(moshi: Moshi) : JsonAdapter<OpenAttachmentMenuEvent>() {
    /**
     * Each name's index here is its branch number in fromJson's when, so changing this order means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pos", "mime", "hash",
            "state", "url", "filename", "reference")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pos")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mime")

    /**
     * Its results are not null-checked, so a JSON null for state is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "state")

    override fun fromJson(reader: JsonReader): OpenAttachmentMenuEvent {
        var pos: Int? = null
        var mime: String? = null
        var hash: String? = null
        var state: String? = null
        var url: String? = null
        var filename: String? = null
        var reference: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails here with unexpectedNull. A key
                // that never appears fails later with missingProperty.
                0 -> pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pos", "pos", reader)
                1 -> mime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mime", "mime", reader)
                2 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash", reader)
                3 -> state = nullableStringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                5 -> filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename", "filename", reader)
                6 -> reference = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reference", "reference", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName, skipValue discards the unmatched value too, so for
                    // {"pos":1,"extra":{}} the extra field is ignored whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are detected here, after the whole object has been read; state
        // simply stays null when absent.
        return OpenAttachmentMenuEvent(
                pos = pos ?: throw Util.missingProperty("pos", "pos", reader),
                mime = mime ?: throw Util.missingProperty("mime", "mime", reader),
                hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
                state = state,
                url = url ?: throw Util.missingProperty("url", "url", reader),
                filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
                reference = reference ?: throw Util.missingProperty("reference", "reference", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OpenAttachmentMenuEvent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pos")
        intAdapter.toJson(writer, value.pos)
        writer.name("mime")
        stringAdapter.toJson(writer, value.mime)
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)
        writer.name("state")
        // state is always written, even when it is null.
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("reference")
        stringAdapter.toJson(writer, value.reference)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("OpenAttachmentMenuEvent").append(')')
    }
}
