/*
 * Reads and writes ConvertRteFinishedEvent as a JSON object with the keys code and version, both
 * required and both non-null. fromJson skips unknown keys and lets a repeated key overwrite the
 * earlier value. toJson writes code first, then version.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConvertRteFinishedEventJsonAdapter(moshi: Moshi) : JsonAdapter<ConvertRteFinishedEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "version")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): ConvertRteFinishedEvent {
        reader.beginObject()
        var _code: Int? = null
        var _version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null code throws unexpectedNull, so the local is only ever assigned a
                // real Int.
                0 -> _code = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("code", "code", reader)
                1 -> _version = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("version", "version", reader)
            }
        }
        reader.endObject()
        // If either key is missing the result is missingProperty, so an object such as {"code": 0}
        // fails for lack of version.
        return ConvertRteFinishedEvent(
            code = _code ?: throw com.squareup.moshi.internal.Util.missingProperty("code", "code", reader),
            version = _version ?: throw com.squareup.moshi.internal.Util.missingProperty("version", "version", reader)
        )
    }

    /**
     * Null values are rejected here; wrap the adapter with nullSafe() to allow them.
     */
    override fun toJson(writer: JsonWriter, value: ConvertRteFinishedEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConvertRteFinishedEvent)"
}
