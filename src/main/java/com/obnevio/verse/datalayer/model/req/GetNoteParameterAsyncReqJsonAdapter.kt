package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

class GetNoteParameterAsyncReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNoteParameterAsyncReq>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<GetNoteParameterAsyncReq.NoteReq> =
        moshi.adapter(
            GetNoteParameterAsyncReq.NoteReq::class.java,
            emptySet(),
            "param"
        )
    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java,
            emptySet(),
            "name"
        )
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            emptySet(),
            "id"
        )

    /**
     * Fields can arrive in any order and unknown keys are skipped. Only param must be present; a
     * missing name falls back to NOTE, and a missing id gets a new random UUID.
     */
    override fun fromJson(reader: JsonReader): GetNoteParameterAsyncReq {
        var param: GetNoteParameterAsyncReq.NoteReq? = null
        var name: DataLayerCommandType? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, unlike an absent key, which is caught
                // after the loop.
                0 -> param = paramAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("param_",
                        "param",
                        reader
                    )
                1 -> name = nameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name",
                        "name",
                        reader
                    )
                // An explicit null id is an error, but an absent id gets a new UUID, so two reads
                // of JSON without an id give different ids.
                2 -> id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id",
                        "id",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Defaults here repeat the constructor defaults, so if the constructor changes, these must
        // change with it.
        return GetNoteParameterAsyncReq(
            param = param ?: throw Util.missingProperty("param_",
                "param",
                reader
            ),
            name = name ?: DataLayerCommandType.NOTE,
            id = id ?: UUID.randomUUID().toString()
        )
    }

    /**
     * All three keys are always written, so a round trip keeps the id rather than making a new
     * one.
     */
    override fun toJson(writer: JsonWriter, value_: GetNoteParameterAsyncReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GetNoteParameterAsyncReq").append(')')
        }
}
