/*
 * Converts GetEnabledNotesParameterAsyncRsp to and from a JSON object with "id" and "result" keys.
 * fromJson scans the keys once in any order, skips unrecognised ones and keeps the last value of a
 * repeated key. It builds the object only when both keys are present and non-null. Moshi supplies
 * the adapter that decodes the "result" object for EnabledNotesRsp. toJson writes id before
 * result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledNotesParameterAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetEnabledNotesParameterAsyncRsp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val enabledNotesRspAdapter: JsonAdapter<GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp> =
        moshi.adapter(
            GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp::class.java,
            emptySet(),
            "result"
        )

    override fun fromJson(reader: JsonReader): GetEnabledNotesParameterAsyncRsp {
        var id: String? = null
        var result: GetEnabledNotesParameterAsyncRsp.EnabledNotesRsp? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns 0 for "id", 1 for "result" and -1 for any other key, following
            // the order in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    result = enabledNotesRspAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "result",
                        "result",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Presence is checked after endObject, id first, so an object with neither key reports id
        // as missing.
        return GetEnabledNotesParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result ?: throw JsonErrorHelper.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetEnabledNotesParameterAsyncRsp?) {
        // A null value is rejected rather than written as JSON null. Wrapping this adapter with
        // nullSafe() handles null before this method runs.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("result")
        enabledNotesRspAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetEnabledNotesParameterAsyncRsp)"

}
