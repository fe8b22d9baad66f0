/*
 * Reads and writes a ConvertRteFinishedEvent as a JSON object holding an integer code and a string
 * version. fromJson fills two nullable locals while walking the keys once, and builds the event
 * only after endObject, so a missing or null value throws instead of producing a partial event.
 * toJson emits both keys in a fixed order through the same two delegate adapters.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConvertRteFinishedEventJsonAdapter(moshi: Moshi) : JsonAdapter<ConvertRteFinishedEvent>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("code", "version")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "version")

    override fun fromJson(reader: JsonReader): ConvertRteFinishedEvent {
        var code: Int? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order of names in options: 0 is code, 1 is version, and -1 is any
            // other key; a repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    val codeNotNull: Int? = intAdapter.fromJson(reader)
                    if (codeNotNull == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    } else {
                        code = codeNotNull
                    }
                }
                1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                -1 -> {
                    // Unknown keys are dropped, so {"code":3,"extra":1,"version":"x"} still reads
                    // as code 3 and version x.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConvertRteFinishedEvent(code ?: throw Util.missingProperty("code", "code", reader),
                version ?: throw Util.missingProperty("version", "version", reader))
    }

    override fun toJson(writer: JsonWriter, value: ConvertRteFinishedEvent?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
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
