/*
 * Converts {"spaceGuid": "..."} to and from SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace
 * with Moshi. fromJson reads one required string and ignores any other keys. toJson writes that
 * one key back, using the string adapter taken from the Moshi instance passed in.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SetupSpaceParameterAsyncRsp_SetupSpaceRsp_SetupSpaceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace>() {
    /**
     * Only one name is known, so selectName returns 0 for it and -1 for everything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")

    @Suppress("PrivatePropertyName")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace {
        var spaceGuid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If spaceGuid appears twice, the last value wins; a JSON null throws at once.
                0 -> spaceGuid = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                -1 -> { // Unknown name, skip it.
                    // Both the name and the value must be skipped so that the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {} or {"other": 1} reaches this point with spaceGuid still null and throws
        // missingProperty.
        return SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace(
            spaceGuid = spaceGuid
                    ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace)"
}
