/*
 * Converts SetNoteMetaAsyncRsp to and from a JSON object holding "id" and "result". fromJson walks
 * the keys once. It decodes id as a string and result through Moshi's adapter for
 * SetNoteMetaAsyncRsp.Resp, and it builds the object only after the closing brace. Both keys are
 * required and neither may be null. toJson writes them back in the order id, then result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

internal class SetNoteMetaAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetNoteMetaAsyncRsp>() {

    /**
     * selectName returns the index in this list: 0 means id, 1 means result, and -1 means any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Moshi supplies this delegate for Resp, which decodes the nested status and content.
     */
    private val resultAdapter: JsonAdapter<SetNoteMetaAsyncRsp.Resp> =
        moshi.adapter(SetNoteMetaAsyncRsp.Resp::class.java, emptySet(), "result")

    override fun fromJson(
        reader: JsonReader
    ): SetNoteMetaAsyncRsp {
        reader.beginObject()
        var id: String? = null
        var result: SetNoteMetaAsyncRsp.Resp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id is rejected at once and is not treated as missing.
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                // A null result is rejected here. The structure-parameter reply keeps a null
                // result instead.
                1 -> result = resultAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull(
                        "result",
                        "result",
                        reader
                    )
                -1 -> {
                    // Skips the unknown key and then its value, including any nested structure, so
                    // the next name can be read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SetNoteMetaAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result ?: throw JsonErrorHelper.missingProperty(
                "result",
                "result",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SetNoteMetaAsyncRsp?) {
        // A null value is rejected here, so callers that need JSON null must handle null before
        // calling this.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(SetNoteMetaAsyncRsp)")
    }
}
