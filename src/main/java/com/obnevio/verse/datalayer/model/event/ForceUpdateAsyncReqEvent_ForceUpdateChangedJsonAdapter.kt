/*
 * Converts ForceUpdateAsyncReqEvent.ForceUpdateChanged to and from a JSON object holding a single
 * Int under "type", read through Moshi's Int adapter; other keys are skipped.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@Suppress("unused")
class ForceUpdateAsyncReqEvent_ForceUpdateChangedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ForceUpdateAsyncReqEvent.ForceUpdateChanged>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val typeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "type")

    override fun toString(): String =
        "GeneratedJsonAdapter(ForceUpdateAsyncReqEvent.ForceUpdateChanged)"
    override fun fromJson(reader: JsonReader): ForceUpdateAsyncReqEvent.ForceUpdateChanged {
        var type: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for "type" fails at once, before the object is finished.
                0 -> type = typeAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("type", "type",
                        reader)

            }
        }
        reader.endObject()
            // A missing "type" key also throws, so every result carries a value read from the
            // JSON.
            return ForceUpdateAsyncReqEvent.ForceUpdateChanged(
            type = type ?: throw JsonErrorHelper.missingProperty("type", "type", reader)
        )

    }

    /**
     * Writing rejects a null value with NullPointerException; callers that need nulls must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ForceUpdateAsyncReqEvent.ForceUpdateChanged?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
