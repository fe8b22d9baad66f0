/*
 * Reads and writes ContentChangedCeEvent as a JSON object with the keys module, isEmpty and
 * version. fromJson matches each key against the options table, keeps the latest value per field
 * and builds the event only when all three have been seen. There are no defaults, so every key is
 * required. toJson writes the same three keys in a fixed order.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentChangedCeEventJsonAdapter(moshi: Moshi) : JsonAdapter<ContentChangedCeEvent>() {
    /**
     * The branch numbers in fromJson follow this order: "module" is 0, "isEmpty" is 1 and
     * "version" is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("module", "isEmpty", "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "module")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isEmpty")

    override fun fromJson(reader: JsonReader): ContentChangedCeEvent {
        reader.beginObject()
        var _module: String? = null
        var _isEmpty: Boolean? = null
        var _version: String? = null
        while (reader.hasNext()) {
            // Unmatched keys give -1 and are skipped together with their value, so extra fields
            // from the sender are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> _module = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("module", "module", reader)
                // A JSON null for any field throws unexpectedNull here rather than leaving the
                // local null.
                1 -> _isEmpty = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("isEmpty", "isEmpty", reader)
                2 -> _version = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("version", "version", reader)
            }
        }
        reader.endObject()
        // An absent key leaves its local null, and this step then throws missingProperty naming
        // that field.
        return ContentChangedCeEvent(
            module = _module ?: throw com.squareup.moshi.internal.Util.missingProperty("module", "module", reader),
            isEmpty = _isEmpty ?: throw com.squareup.moshi.internal.Util.missingProperty("isEmpty", "isEmpty", reader),
            version = _version ?: throw com.squareup.moshi.internal.Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentChangedCeEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("module")
        stringAdapter.toJson(writer, value.module)

        writer.name("isEmpty")
        booleanAdapter.toJson(writer, value.isEmpty)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentChangedCeEvent)"
}
