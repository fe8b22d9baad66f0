/*
 * Reads and writes AddHardLinkInNoteAsyncRsp.Content as a JSON object whose two keys, spaceGuid
 * and parentNoteGuid, are both required non-null strings. Unknown keys are skipped, and one string
 * adapter serves both fields.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class AddHardLinkInNoteAsyncRsp_ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddHardLinkInNoteAsyncRsp.Content>() {
    /**
     * Index 0 means spaceGuid and 1 means parentNoteGuid in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "parentNoteGuid")

    /**
     * The third argument names the field for Moshi, and the same adapter still serves
     * parentNoteGuid.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncRsp.Content {
        var spaceGuidValue: String? = null
        var parentNoteGuidValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuidValue = stringAdapter.fromJson(reader)
                    // A JSON null is rejected right away at the key where it appears, rather than
                    // after the whole object is read.
                    if (spaceGuidValue == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "spaceGuid",
                            "spaceGuid",
                            reader
                        )
                    }
                }
                1 -> {
                    parentNoteGuidValue = stringAdapter.fromJson(reader)
                    if (parentNoteGuidValue == null) {
                        throw JsonErrorHelper.unexpectedNull(
                            "parentNoteGuid",
                            "parentNoteGuid",
                            reader
                        )
                    }
                }
                -1 -> {
                    // Both the name and the value of an unrecognised key are consumed, which keeps
                    // the loop in step with the reader.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run after endObject in field order, so for an empty object {} the error names
        // spaceGuid, not parentNoteGuid.
        if (spaceGuidValue == null) {
            throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader)
        }
        if (parentNoteGuidValue == null) {
            throw JsonErrorHelper.missingProperty("parentNoteGuid", "parentNoteGuid", reader)
        }
        return AddHardLinkInNoteAsyncRsp.Content(
            spaceGuid = spaceGuidValue,
            parentNoteGuid = parentNoteGuidValue
        )
    }

    override fun toJson(writer: JsonWriter, value: AddHardLinkInNoteAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, whatever order they were read in.
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("parentNoteGuid")
        stringAdapter.toJson(writer, value.parentNoteGuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddHardLinkInNoteAsyncRsp.Content)"
}
