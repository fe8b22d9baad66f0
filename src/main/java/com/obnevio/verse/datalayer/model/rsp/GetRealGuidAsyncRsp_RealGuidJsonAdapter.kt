/*
 * Reads and writes GetRealGuidAsyncRsp.RealGuid as a JSON object with one required key,
 * "noteGuid", and passes the string value to the String adapter taken from the Moshi instance.
 * fromJson accepts the key among any others, and toJson writes it back as the only key. The Resp
 * adapter in this package asks Moshi for a RealGuid adapter to handle its "content" field.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetRealGuidAsyncRsp_RealGuidJsonAdapter(moshi: Moshi) : JsonAdapter<GetRealGuidAsyncRsp.RealGuid>() {

    private val options: JsonReader.Options = JsonReader.Options.of("noteGuid")

    private val noteGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "noteGuid")

    override fun fromJson(reader: JsonReader): GetRealGuidAsyncRsp.RealGuid {
        reader.beginObject()
        var noteGuid: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for "noteGuid" and -1 for any other key. For example,
            // {"x":1,"noteGuid":"n1"} skips x and yields RealGuid("n1"). If the key repeats, its
            // last value wins.
            when (reader.selectName(options)) {
                0 -> noteGuid = noteGuidAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("noteGuid", "noteGuid", reader)

                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped first and
                    // then its value. This leaves the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, noteGuid is still null and this throws after the whole object
        // has been consumed. An explicit JSON null fails earlier, inside the loop.
        return GetRealGuidAsyncRsp.RealGuid(
            noteGuid = noteGuid ?: throw JsonErrorHelper.missingProperty(
                "noteGuid",
                "noteGuid",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: GetRealGuidAsyncRsp.RealGuid?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noteGuid")
        noteGuidAdapter.toJson(writer, value.noteGuid)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("GetRealGuidAsyncRsp.RealGuid").append(')')
    }
}
