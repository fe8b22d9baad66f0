/*
 * Maps LogAsyncReqEvent.LogData to and from a JSON object with "level" and "msg", reading the
 * level through Moshi's LogLevel adapter and the message as a String. Both keys are required and
 * neither may be null, while unknown keys are skipped.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.LogLevel
import com.squareup.moshi.internal.Util as JsonErrorHelper

@Suppress("unused")
class LogAsyncReqEvent_LogDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogAsyncReqEvent.LogData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("level", "msg")

    private val levelAdapter: JsonAdapter<LogLevel> =
        moshi.adapter(LogLevel::class.java, emptySet(), "level")

    private val msgAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "msg")

    override fun toString(): String = "GeneratedJsonAdapter(LogAsyncReqEvent.LogData)"
    override fun fromJson(reader: JsonReader): LogAsyncReqEvent.LogData {
        var level: LogLevel? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws instead of being stored.
                0 -> level = levelAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("level", "level",
                        reader)
                1 -> msg = msgAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("msg", "msg",
                        reader)
            }
        }
        reader.endObject()
            // level is checked before msg, so when both are absent the error names level.
            return LogAsyncReqEvent.LogData(
            level = level ?: throw JsonErrorHelper.missingProperty("level", "level", reader),
            msg = msg ?: throw JsonErrorHelper.missingProperty("msg", "msg", reader)
        )
    }

    /**
     * Writes level then msg, and throws NullPointerException on a null value unless the adapter is
     * wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: LogAsyncReqEvent.LogData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("level")
        levelAdapter.toJson(writer, value.level)
        writer.name("msg")
        msgAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
