/*
 * Converts GetEnabledChildrenParameterAsyncRsp to and from a JSON object with the keys "id" and
 * "result". Reading walks the object once and matches each key against a fixed option table. It
 * keeps the last value seen for each key, skips unknown keys, and builds the response only after
 * both keys have arrived. The "result" value goes to whatever adapter Moshi supplies for
 * EnabledChildrenRsp. Writing puts id before result.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledChildrenParameterAsyncRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetEnabledChildrenParameterAsyncRsp>() {

    /**
     * The order here fixes what selectName returns below: "id" gives 0, "result" gives 1, and any
     * other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    /**
     * The third argument is only the field name Moshi puts in its error message if it cannot build
     * this adapter; it does not change how strings are read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val enabledChildrenRspAdapter: JsonAdapter<GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp> =
        moshi.adapter(
            GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp::class.java,
            emptySet(),
            "result"
        )

    override fun fromJson(reader: JsonReader): GetEnabledChildrenParameterAsyncRsp {
        var id: String? = null
        var result: GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key, as in {"id":"a","extra":[1,2],"result":{...}}, needs both
                    // its name and its whole value skipped, so the loop stays lined up on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws at once. A repeated key overwrites, so
                    // {"id":"a","id":"b"} ends with "b".
                    id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    result = enabledChildrenRspAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "result",
                        "result",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        return GetEnabledChildrenParameterAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result ?: throw JsonErrorHelper.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetEnabledChildrenParameterAsyncRsp?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("result")
        enabledChildrenRspAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetEnabledChildrenParameterAsyncRsp)"

}
