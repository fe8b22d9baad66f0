/*
 * Moshi adapter that reads and writes Param as a JSON object with spaceGuid, userId and info. The
 * info list goes through a List<Info> adapter, so each element is handled by whatever adapter
 * Moshi holds for Info. All three keys are required: absence raises missingProperty and an
 * explicit null raises unexpectedNull. Unknown keys are skipped. Output always follows the order
 * spaceGuid, userId, info.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FavoriteChangeSyncReqEvent_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteChangeSyncReqEvent.Param>() {

    /**
     * selectName returns the index of the matched name: 0 spaceGuid, 1 userId, 2 info. The when
     * branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "spaceGuid",
        "userId",
        "info"
    )

    private val spaceGuidAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "spaceGuid")
    private val userIdAdapter: JsonAdapter<Int> = moshi
        .adapter(Int::class.java, emptySet(), "userId")
    /**
     * The parameterized type keeps the element type Info, which Moshi needs to choose the element
     * adapter; a raw List would lose it.
     */
    private val infoAdapter: JsonAdapter<List<FavoriteChangeSyncReqEvent.Info>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FavoriteChangeSyncReqEvent.Info::class.java
        ),
        emptySet(),
        "info"
    )

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteChangeSyncReqEvent.Param)"

    override fun fromJson(reader: JsonReader): FavoriteChangeSyncReqEvent.Param {
        var spaceGuid: String? = null
        // Nullable so that a missing userId can be told apart from 0.
        var userId: Int? = null
        var info: List<FavoriteChangeSyncReqEvent.Info>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw unexpectedNull("spaceGuid", "spaceGuid", reader)
                1 -> userId = userIdAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "userId", reader)
                // An empty array is accepted and yields an empty list; only a JSON null for the
                // whole list is rejected.
                2 -> info = infoAdapter.fromJson(reader) ?: throw unexpectedNull("info", "info", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so when several keys are absent the error names the
        // first of spaceGuid, userId, info.
        return FavoriteChangeSyncReqEvent.Param(
            spaceGuid = spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
            userId = userId ?: throw missingProperty("userId", "userId", reader),
            info = info ?: throw missingProperty("info", "info", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value: FavoriteChangeSyncReqEvent.Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("userId")
        userIdAdapter.toJson(writer, value.userId)
        writer.name("info")
        infoAdapter.toJson(writer, value.info)
        writer.endObject()
    }
}
