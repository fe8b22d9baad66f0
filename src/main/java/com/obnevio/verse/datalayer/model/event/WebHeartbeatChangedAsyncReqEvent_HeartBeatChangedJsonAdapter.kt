/*
 * Converts the nested HeartBeatChanged to and from a JSON object whose only known key is status.
 * Both the status value and its JSON form come from the DatalayerHeartBeatStatus adapter that
 * Moshi provides. The property has no default, so no mask or reflective constructor is needed.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class WebHeartbeatChangedAsyncReqEvent_HeartBeatChangedJsonAdapter(
    moshi: Moshi,
) :
    JsonAdapter<WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val statusAdapter: JsonAdapter<DatalayerHeartBeatStatus> =
        moshi.adapter<DatalayerHeartBeatStatus>(
            DatalayerHeartBeatStatus::class.java,
            emptySet(),
            "status",
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged)"

    override fun fromJson(reader: JsonReader): WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged {
        var status: DatalayerHeartBeatStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null status throws at once, so a present but null status cannot reach the
                // constructor.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("status", "status", reader)
                else -> {
                    // Keys other than status are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no status key throws a missing-property error instead of building the
        // wrapper.
        return WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WebHeartbeatChangedAsyncReqEvent.HeartBeatChanged?,
    ) {
        // Writing null is refused; callers must use nullSafe to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
