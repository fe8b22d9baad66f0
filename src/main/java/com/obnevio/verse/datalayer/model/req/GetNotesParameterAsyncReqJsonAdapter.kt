/*
 * Converts GetNotesParameterAsyncReq to and from a JSON object with the keys param, name and id,
 * using a Moshi adapter for each field built once in the constructor. Reading accepts keys in any
 * order, skips unknown ones and rejects an explicit null for any field. After the object closes, a
 * missing param is an error, while a missing name or id falls back to NOTES and a new random UUID,
 * matching the constructor defaults. Writing emits the three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.GetNotesParameterAsyncReq.NotesReq
import java.util.UUID
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesParameterAsyncReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNotesParameterAsyncReq>() {
    /**
     * Positions in this list are the cases matched by selectName below, so reordering the names
     * changes which branch handles each key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramReqAdapter: JsonAdapter<NotesReq> =
        moshi.adapter(NotesReq::class.java, emptySet(), "param")

    private val commandTypeAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    override fun fromJson(reader: JsonReader): GetNotesParameterAsyncReq {
        reader.beginObject()
        var param: NotesReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options; for {"param":{...},"extra":1}, param
            // is read and then both the name and the value of extra are skipped.
            when (reader.selectName(options)) {
                0 -> {
                    param = paramReqAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
                }

                1 -> {
                    name = commandTypeAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
                }

                2 -> {
                    id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A present name or id is kept as read; a new UUID is drawn only when the id key is
        // absent, so {"param":{...}} yields name NOTES and a random id.
        return GetNotesParameterAsyncReq(
            param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
            name = name ?: DataLayerCommandType.NOTES,
            id = id ?: UUID.randomUUID().toString()
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesParameterAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes keys in the same order as the options list, param first, though readers here do
        // not depend on that order.
        writer.name("param")
        paramReqAdapter.toJson(writer, value_.param)
        writer.name("name")
        commandTypeAdapter.toJson(writer, value_.name)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter")
            append("(GetNotesParameterAsyncReq)")
        }
}
