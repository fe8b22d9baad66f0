/*
 * Converts LogAsyncReqEvent.Param to and from a JSON object whose only recognized key, "data",
 * holds an array of LogData entries; each entry goes through the adapter Moshi returns for
 * LogData.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

@Suppress("unused")
class LogAsyncReqEvent_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogAsyncReqEvent.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Builds the List<LogData> type explicitly, since a class literal alone would lose the element
     * type.
     */
    private val dataAdapter: JsonAdapter<List<LogAsyncReqEvent.LogData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            LogAsyncReqEvent.LogData::class.java), emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(LogAsyncReqEvent.Param)"
    override fun fromJson(reader: JsonReader): LogAsyncReqEvent.Param {
        var data: List<LogAsyncReqEvent.LogData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null "data" throws; an empty array is accepted and yields an empty list.
                0 -> data = dataAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("data_",
                        "data", reader)
            }
        }
        reader.endObject()
            // A missing "data" key throws rather than defaulting to an empty list.
            return LogAsyncReqEvent.Param(
            data = data ?: throw JsonErrorHelper.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Writes "data" through the list adapter, which writes each entry in turn.
     */
    override fun toJson(writer: JsonWriter, value: LogAsyncReqEvent.Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
