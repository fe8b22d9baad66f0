/*
 * Converts UpdateNoteRsp.Resp to and from JSON. status is required and goes through the
 * DataLayerResponseStatus adapter. content has no fixed type and goes through Moshi's adapter for
 * Any, so its shape is whatever the JSON holds. Unlike status, content may be null or absent, and
 * both cases give a Resp whose content is null.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class UpdateNoteRsp_RespJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateNoteRsp.Resp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> = moshi.adapter(DataLayerResponseStatus::class.java, emptySet<Annotation>(), "status")

    /**
     * Moshi's Any adapter maps JSON objects to maps, arrays to lists and numbers to Double, and
     * passes strings, booleans and null through.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet<Annotation>(), "content")

    override fun fromJson(reader: JsonReader): UpdateNoteRsp.Resp {
        var status: DataLayerResponseStatus? = null
        var content: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                            "status", "status", reader)
                }
                1 -> {
                    // There is no null check here, so an explicit null and an omitted content both
                    // leave content null.
                    content = nullableAnyAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only status builds a Resp whose content is null, while an object
        // without status throws here.
        return UpdateNoteRsp.Resp(
                status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
                content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateNoteRsp.Resp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("content")
        nullableAnyAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateNoteRsp.Resp)"
}
