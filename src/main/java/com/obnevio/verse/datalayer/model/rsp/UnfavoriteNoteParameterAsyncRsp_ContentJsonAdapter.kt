/*
 * Converts the Content of UnfavoriteNoteParameterAsyncRsp to and from a JSON object holding a
 * single noteGuid field. Reading walks the object's names, keeps the value in a local and builds
 * Content only after the object closes, so a noteGuid that is missing or null fails the read.
 * Writing emits just that field.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class UnfavoriteNoteParameterAsyncRsp_ContentJsonAdapter(moshi: Moshi) : JsonAdapter<UnfavoriteNoteParameterAsyncRsp.Content>() {
    /**
     * Name indexes for selectName: noteGuid is 0, and any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("noteGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "noteGuid")

    override fun fromJson(reader: JsonReader): UnfavoriteNoteParameterAsyncRsp.Content {
        var noteGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of counting as absent. If noteGuid
                    // appears twice, the later value wins.
                    noteGuid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                            "noteGuid", "noteGuid", reader)
                }
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnfavoriteNoteParameterAsyncRsp.Content(
                noteGuid = noteGuid ?: throw JsonErrorHelper.missingProperty("noteGuid", "noteGuid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UnfavoriteNoteParameterAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value.noteGuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnfavoriteNoteParameterAsyncRsp.Content)"
}
