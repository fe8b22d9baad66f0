/*
 * Reads and writes the Param of a favorite-list request as a JSON object with the keys spaceGuid
 * and userId, using a Moshi String adapter and a primitive int adapter. Neither property has a
 * default, so reading builds Param directly, with no mask and no reflective constructor, and fails
 * unless both keys are present and non-null.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class GetFavoriteListParameterAsyncReq_ParamJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetFavoriteListParameterAsyncReq.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "userId")

    private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "spaceGuid")

    /**
     * Asking for the primitive int type gets Moshi's built-in int adapter, which reads the value
     * as a JSON number.
     */
    private val userIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "userId")

    override fun fromJson(reader: JsonReader): GetFavoriteListParameterAsyncReq.Param {
        var spaceGuid: String? = null
        var userId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }
                1 -> {
                    // An explicit null for userId fails here, because Param.userId is a non-null
                    // Int and has no null to carry.
                    userId = userIdAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("userId", "userId", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed together with their values so that the loop stays
                    // aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after the whole object has been read. Key order therefore
        // does not matter, and a repeated key keeps its last value.
        return GetFavoriteListParameterAsyncReq.Param(spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            userId = userId ?: throw JsonErrorHelper.missingProperty("userId", "userId", reader))
    }

    override fun toJson(writer: JsonWriter, value: GetFavoriteListParameterAsyncReq.Param?) {
        // A null Param is rejected instead of written as JSON null; wrapping the adapter with
        // nullSafe() is the way to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("userId")
        userIdAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetFavoriteListParameterAsyncReq.Param)"
}
