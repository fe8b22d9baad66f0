/*
 * Moshi adapter that reads and writes GetNoteParameterAsyncReq as an object with the keys param,
 * name and id. Each value is handed to an adapter taken from the Moshi instance. Reading requires
 * param, fills a missing name or id the way the constructor defaults do, and skips unknown keys.
 * Writing always emits all three keys.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.GetNoteParameterAsyncReq.NoteReq
import java.util.UUID

class GetNoteParameterAsyncReqJsonAdapter(moshi: Moshi) : JsonAdapter<GetNoteParameterAsyncReq>() {
    /**
     * Option positions match the when branches below: 0 is param, 1 is name, 2 is id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramReqAdapter: JsonAdapter<NoteReq> = moshi.adapter(NoteReq::class.java, emptySet(), "param")

    private val commandTypeAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): GetNoteParameterAsyncReq {
        reader.beginObject()
        var param: NoteReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws a JsonDataException, even for name and id, which
                // are only defaulted when the key is absent.
                0 -> param = paramReqAdapter.fromJson(reader) ?: throw Util.unexpectedNull("param_", "param", reader)
                1 -> name = commandTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown keys are consumed along with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing param throws once the object is read. For {"param":{...}} alone, name becomes
        // NOTE and id a new UUID, so each read gives a different id.
        return GetNoteParameterAsyncReq(
            param = param ?: throw Util.missingProperty("param_", "param", reader),
            name = name ?: DataLayerCommandType.NOTE,
            id = id ?: UUID.randomUUID().toString()
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNoteParameterAsyncReq?) {
        // Null cannot be written directly; the adapter has to be wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramReqAdapter.toJson(writer, value_.param)
        writer.name("name")
        commandTypeAdapter.toJson(writer, value_.name)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetNoteParameterAsyncReq)"
}
