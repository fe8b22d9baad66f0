/*
 * Reads and writes the JSON for SetNoteStructureParameterAsyncReq.Param, the outer object that
 * wraps an AddLinkNoteConfig under the config key. spaceGuid and config are required and must be
 * non-null, while shareFromGuid may be absent or null. There are no defaults, so no mask or
 * reflective constructor is involved. Parsing of config is handed to the adapter Moshi returns for
 * AddLinkNoteConfig.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SetNoteStructureParameterAsyncReq_ParamJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetNoteStructureParameterAsyncReq.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "config", "shareFromGuid")

    /**
     * This adapter is used only for the required spaceGuid, whose nulls are rejected after
     * reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    private val configAdapter: JsonAdapter<SetNoteStructureParameterAsyncReq.AddLinkNoteConfig> = moshi.adapter(
        SetNoteStructureParameterAsyncReq.AddLinkNoteConfig::class.java, emptySet(), "config"
    )

    /**
     * It has the same String type as stringAdapter, but its results are stored without a null
     * check.
     */
    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shareFromGuid")

    override fun toString(): String =
        "GeneratedJsonAdapter(SetNoteStructureParameterAsyncReq.Param)"

    override fun fromJson(reader: JsonReader): SetNoteStructureParameterAsyncReq.Param {
        reader.beginObject()
        var spaceGuid: String? = null
        var config: SetNoteStructureParameterAsyncReq.AddLinkNoteConfig? = null
        var shareFromGuid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped with their values.
                    reader.skipValue()
                }

                0 -> {
                    spaceGuid = stringAdapter.fromJson(reader)
                    // A spaceGuid that is present but null fails here with an unexpected-null
                    // error, which differs from the missing-property error raised after the loop.
                    if (spaceGuid == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "spaceGuid",
                            "spaceGuid",
                            reader
                        )
                    }
                }

                1 -> {
                    config = configAdapter.fromJson(reader)
                    if (config == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "config",
                            "config",
                            reader
                        )
                    }
                }

                // A null shareFromGuid and a missing one both leave the value null.
                2 -> shareFromGuid = stringNullableAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys are checked in this order, so a payload lacking both reports spaceGuid
        // first.
        return if (spaceGuid == null) {
            throw JsonErrorHelper.missingProperty(
                    "spaceGuid",
                    "spaceGuid",
                    reader
            )
        } else if (config == null) {
            throw JsonErrorHelper.missingProperty(
                    "config",
                    "config",
                    reader
            )
        } else {
            SetNoteStructureParameterAsyncReq.Param(
                spaceGuid,
                config,
                shareFromGuid
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SetNoteStructureParameterAsyncReq.Param?) {
        // A null value is refused; callers wanting null output need nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("config")
        // Writing config goes back through the config adapter, which produces the nested object
        // including its note.
        configAdapter.toJson(writer, value.config)
        writer.name("shareFromGuid")
        stringNullableAdapter.toJson(writer, value.shareFromGuid)
        writer.endObject()
    }
}
