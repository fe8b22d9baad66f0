/*
 * Converts UpdateNoteRsp to and from a JSON object with id and result fields. fromJson loops over
 * the object's names, parsing id with the String adapter and result with the Resp adapter from the
 * same Moshi instance, and it skips unknown names. It builds the response only once the object is
 * closed, so both fields can arrive in any order. toJson writes id, then result, and refuses a
 * null value.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class UpdateNoteRspJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateNoteRsp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    /**
     * The third argument is the property name Moshi uses in its error messages when the adapter
     * lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")

    private val respAdapter: JsonAdapter<UpdateNoteRsp.Resp> = moshi.adapter(UpdateNoteRsp.Resp::class.java, emptySet<Annotation>(), "result")

    override fun fromJson(reader: JsonReader): UpdateNoteRsp {
        var id: String? = null
        var result: UpdateNoteRsp.Resp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id throws a JsonDataException that names the id
                    // property and the reader's path.
                    id = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                            "id", "id", reader)
                }
                1 -> {
                    result = respAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                            "result", "result", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a"} reaches here with result still null, so it fails as a missing result
        // property.
        return UpdateNoteRsp(
                id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
                result = result ?: throw JsonErrorHelper.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateNoteRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("result")
        respAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateNoteRsp)"
}
