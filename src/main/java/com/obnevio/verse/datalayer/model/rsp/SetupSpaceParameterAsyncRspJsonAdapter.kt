/*
 * Converts the JSON object {"id": ..., "result": ...} to and from SetupSpaceParameterAsyncRsp with
 * Moshi. fromJson reads the keys in any order and passes each value to an adapter that is looked
 * up once from the Moshi instance at construction. It builds the object only after endObject, so
 * the id check runs once every key has been seen. toJson writes both keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class SetupSpaceParameterAsyncRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SetupSpaceParameterAsyncRsp>() {
    /**
     * selectName returns indexes in this order: 0 for "id", 1 for "result" and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    @Suppress("PrivatePropertyName")
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Suppress("PrivatePropertyName")
    private val nullableSetupSpaceRspAdapter: JsonAdapter<SetupSpaceParameterAsyncRsp.SetupSpaceRsp> =
        moshi.adapter(SetupSpaceParameterAsyncRsp.SetupSpaceRsp::class.java, emptySet(),
            "result")

    override fun fromJson(reader: JsonReader): SetupSpaceParameterAsyncRsp {
        var id: String? = null
        var result: SetupSpaceParameterAsyncRsp.SetupSpaceRsp? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If id appears twice, the later value overwrites the earlier one; a JSON null for
                // id fails at once rather than being stored.
                0 -> id = nullableStringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                // A null value and an absent key both leave result null, which the constructor
                // accepts.
                1 -> result = nullableSetupSpaceRspAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SetupSpaceParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetupSpaceParameterAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("result")
        nullableSetupSpaceRspAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetupSpaceParameterAsyncRsp)"
}
