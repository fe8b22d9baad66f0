/*
 * Converts the favorite-document request parameter between a JSON object and
 * GetFavoriteYDocAsyncReq.Param, using the keys "spaceGuid" and "userId". fromJson reads each
 * known key into a local, skips unknown keys, and builds the Param only after the object has
 * closed. toJson writes both keys in a fixed order. Both fields are required, so an explicit null
 * or an absent key stops parsing with an exception.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@StabilityInferred(parameters = 0)
class GetFavoriteYDocAsyncReq_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetFavoriteYDocAsyncReq.Param>() {
    /**
     * The key order sets the indices that fromJson's when branches match: 0 is spaceGuid and 1 is
     * userId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "spaceGuid"
    )

    /**
     * This is a primitive Int adapter. If it returns null, the code below raises an unexpectedNull
     * error rather than using 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "userId"
    )

    override fun fromJson(reader: JsonReader): GetFavoriteYDocAsyncReq.Param {
        var spaceGuid: String? = null
        var userId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name that is not in options. If a known key appears
            // twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "spaceGuid", "spaceGuid",
                        reader
                    )
                }

                1 -> {
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so {"spaceGuid":"a"} fails here with a
        // missing-property error for userId.
        return GetFavoriteYDocAsyncReq.Param(
            spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
        )
    }

    /**
     * A null value is rejected here. Callers that need null output must use the nullSafe() wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: GetFavoriteYDocAsyncReq.Param?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("userId")
        intAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetFavoriteYDocAsyncReq.Param)"
}
