/*
 * Reads and writes EnableNoteParameterAsyncRsp.Content as a one-key JSON object, {"spaceGuid":
 * "..."}, using a String adapter taken from the given Moshi instance. When reading, unknown keys
 * are skipped; when writing, only spaceGuid is emitted.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnableNoteParameterAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
        JsonAdapter<EnableNoteParameterAsyncRsp.Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): EnableNoteParameterAsyncRsp.Content {
        var spaceGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null value throws at once, and a later duplicate spaceGuid replaces
                // an earlier one.
                0 -> spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceGuid",
                        "spaceGuid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, spaceGuid is still null here and reading fails with a
        // missing-property error, so a parsed Content always has a spaceGuid.
        return EnableNoteParameterAsyncRsp.Content(spaceGuid ?: throw Util.missingProperty("spaceGuid",
                "spaceGuid", reader))
    }

    override fun toJson(writer: JsonWriter, value_: EnableNoteParameterAsyncRsp.Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.endObject()
    }

    /**
     * 74 is only the builder's starting capacity; the 57-character text fits within it.
     */
    override fun toString(): String = buildString(74) {
        append("GeneratedJsonAdapter(").append("EnableNoteParameterAsyncRsp.Content").append(')')
    }
}
