/*
 * Converts a JSON object with a single required "version" key to and from SetupParameterSyncRsp.
 * fromJson skips any other keys and fails on a null or missing version. toJson writes the one key
 * and rejects a null value.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SetupParameterSyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetupParameterSyncRsp>() {

    /**
     * "version" gets index 0, and every other key gets -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): SetupParameterSyncRsp {
        reader.beginObject()
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here. If "version" repeats, the last value wins.
                    version = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("version", "version", reader)
                }

                -1 -> {
                    // The unknown name and its value are both consumed so the loop moves on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no "version" key, such as {}, reaches this point with null and throws a
        // missing-property error.
        return SetupParameterSyncRsp(
            version = version ?: throw JsonErrorHelper.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SetupParameterSyncRsp?) {
        if (value == null) {
            // Use nullSafe() on this adapter to write a null value.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetupParameterSyncRsp)"
}
