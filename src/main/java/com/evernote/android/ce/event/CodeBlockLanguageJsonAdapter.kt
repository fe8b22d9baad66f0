/*
 * Converts CodeBlockLanguage to and from a JSON object with name and alias keys. It reads both
 * into locals, then calls the constructor directly, since neither field has a default.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [CodeBlockLanguage].
 */
class CodeBlockLanguageJsonAdapter(moshi: Moshi) : JsonAdapter<CodeBlockLanguage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "alias")

    /**
     * One non-null String adapter serves both name and alias.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): CodeBlockLanguage {
        reader.beginObject()
        var name: String? = null
        var alias: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once. A repeated key overwrites the earlier value.
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> alias = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alias", "alias", reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"name":"Kotlin"} reads fine but throws missingProperty for alias here.
        // {"name":"Kotlin","alias":"kt","x":1} skips x and builds the object.
        return CodeBlockLanguage(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            alias = alias ?: throw Util.missingProperty("alias", "alias", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CodeBlockLanguage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, name first.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CodeBlockLanguage)"
}
