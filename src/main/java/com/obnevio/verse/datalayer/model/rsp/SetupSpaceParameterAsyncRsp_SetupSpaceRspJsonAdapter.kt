/*
 * Converts the JSON object {"status": ..., "content": ...} to and from
 * SetupSpaceParameterAsyncRsp.SetupSpaceRsp with Moshi. Both fields are required: fromJson
 * collects them in any key order, skips unknown keys, and builds the object only after endObject,
 * throwing if either field is absent. Each value goes to an adapter that is looked up once from
 * the Moshi instance when this adapter is created. toJson writes status and then content, always
 * in that order.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SetupSpaceParameterAsyncRsp_SetupSpaceRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SetupSpaceParameterAsyncRsp.SetupSpaceRsp>() {
    /**
     * selectName returns 0 for "status", 1 for "content" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    @Suppress("PrivatePropertyName")
    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    @Suppress("PrivatePropertyName")
    private val contentAdapter: JsonAdapter<SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace> =
        moshi.adapter(SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace::class.java, emptySet(),
            "content")

    override fun fromJson(reader: JsonReader): SetupSpaceParameterAsyncRsp.SetupSpaceRsp {
        var status: DataLayerResponseStatus? = null
        var content: SetupSpaceParameterAsyncRsp.SetupSpaceRsp.SetupSpace? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Here a JSON null is an error for both fields, unlike the optional result in the
                // parent object; a repeated key keeps the last value.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                1 -> content = contentAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("content", "content", reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be skipped so that the reader ends up on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"status": ...} with no content key gets through the loop but throws
        // missingProperty for "content" here.
        return SetupSpaceParameterAsyncRsp.SetupSpaceRsp(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = content
                    ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetupSpaceParameterAsyncRsp.SetupSpaceRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SetupSpaceParameterAsyncRsp.SetupSpaceRsp)"
}
