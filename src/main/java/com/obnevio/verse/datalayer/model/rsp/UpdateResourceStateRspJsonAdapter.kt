/*
 * Converts UpdateResourceStateRsp to and from a JSON object with the keys "id" and "result",
 * handing each value to an adapter taken from the given Moshi instance. Reading matches names
 * against a prebuilt options table and fills local nullable slots. It builds the object only after
 * the closing brace, so both keys are required and may come in any order. The nested "result"
 * object goes through the adapter Moshi supplies for UpdateResourceStateRsp.Resp. Writing emits
 * "id" first, then "result".
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see UpdateResourceStateRsp
 */
class UpdateResourceStateRspJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateResourceStateRsp>() {
    /**
     * The position of each name is the index selectName returns, so 0 is "id" and 1 is "result",
     * and reordering these names means reordering the when branches.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "id",
        "result")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val resultAdapter: JsonAdapter<UpdateResourceStateRsp.Resp> = moshi.adapter(UpdateResourceStateRsp.Resp::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): UpdateResourceStateRsp {
        var id: String? = null
        var result: UpdateResourceStateRsp.Resp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateResourceStateRsp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateResourceStateRsp?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UpdateResourceStateRsp"})"
}
