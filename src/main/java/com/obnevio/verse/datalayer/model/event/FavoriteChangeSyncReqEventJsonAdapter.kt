/*
 * Moshi adapter that maps the event to and from a JSON object with a single "param" key. The
 * nested object is delegated to whatever adapter Moshi holds for Param.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FavoriteChangeSyncReqEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteChangeSyncReqEvent>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "param")

    private val paramAdapter: JsonAdapter<FavoriteChangeSyncReqEvent.Param> = moshi
        .adapter(FavoriteChangeSyncReqEvent.Param::class.java, emptySet(), "param")

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteChangeSyncReqEvent)"

    override fun fromJson(reader: JsonReader): FavoriteChangeSyncReqEvent {
        // Stays null until the key is read; if it is still null after endObject, missingProperty
        // is thrown.
        var paramApartment: FavoriteChangeSyncReqEvent.Param? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for param is rejected here rather than stored.
                0 -> paramApartment = paramAdapter.fromJson(reader)
                    ?: throw unexpectedNull("param_", "param", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "param" appears more than once, the last value read wins.
        return FavoriteChangeSyncReqEvent(
            param = paramApartment ?: throw missingProperty("param_", "param", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value: FavoriteChangeSyncReqEvent?) {
        // Null is rejected; callers that need null output must wrap the adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value.param)
        writer.endObject()
    }
}
