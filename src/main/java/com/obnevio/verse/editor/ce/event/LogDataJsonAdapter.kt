/*
 * Converts LogData to and from a JSON object with the keys level and msg, handing each value to an
 * adapter for its type obtained from Moshi. Neither field has a default, so fromJson fails unless
 * both keys are present with non-null values.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.LogLevel

class LogDataJsonAdapter(moshi: Moshi) : JsonAdapter<LogData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("level", "msg")

    private val logLevelAdapter: JsonAdapter<LogLevel> = moshi.adapter(LogLevel::class.java,
        emptySet(), "level")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "msg")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("LogData").append(')')
    }

    override fun fromJson(reader: JsonReader): LogData {
        var level: LogLevel? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, 0 for level and 1 for msg, or -1 for
            // any other key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    level = this.logLevelAdapter.fromJson(reader)
                    // A key that is present with an explicit JSON null fails here, while a key
                    // that never appears is caught after the loop as a missing property.
                    if (level == null) {
                        throw Util.unexpectedNull("level", "level", reader)
                    }
                }
                1 -> {
                    msg = this.stringAdapter.fromJson(reader)
                    if (msg == null) {
                        throw Util.unexpectedNull("msg", "msg", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so a duplicate key just overwrites the earlier value,
        // and an object like {"msg":"x"} fails with level reported as missing.
        if (level == null) {
            throw Util.missingProperty("level", "level", reader)
        }
        if (msg == null) {
            throw Util.missingProperty("msg", "msg", reader)
        }
        return LogData(
            level = level,
            msg = msg
        )
    }

    override fun toJson(writer: JsonWriter, value: LogData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as in options: level, then msg.
        writer.beginObject()
        writer.name("level")
        this.logLevelAdapter.toJson(writer, value.level)
        writer.name("msg")
        this.stringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
