/*
 * Reads and writes UpdateResourceStateRsp.Content as a JSON object whose single required key
 * "success" holds a boolean, using Moshi's Boolean adapter for the value. Unknown keys are
 * skipped, so {"success":true,"extra":1} yields Content(success = true).
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see UpdateResourceStateRsp.Content
 */
class UpdateResourceStateRsp_ContentJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateResourceStateRsp.Content>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "success"
    )
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    override fun fromJson(reader: JsonReader): UpdateResourceStateRsp.Content {
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "success" throws at once rather than leaving the slot empty, and
                // if the key repeats, the last value wins.
                0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached only after endObject, and if "success" never appeared the slot is still
        // null and missingProperty throws, so {} fails.
        return UpdateResourceStateRsp.Content(
            success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateResourceStateRsp.Content?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UpdateResourceStateRsp.Content"})"
}
