/*
 * Reads and writes UpdateNoteReq.Data as a JSON object with guid, title and isPrivate. Every field
 * is required and none has a default, so fromJson needs no mask or reflection. It collects the
 * values in any key order and calls the constructor directly, and it fails if any value is null or
 * absent.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class UpdateNoteReq_DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateNoteReq.Data>() {

    private val options: JsonReader.Options = JsonReader.Options.of("guid", "title", "isPrivate")

    /**
     * One String adapter serves both guid and title; the "guid" passed here does not limit it to
     * that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "guid"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        java.lang.Boolean.TYPE, emptySet(), "isPrivate"
    )

    override fun toString(): String = "GeneratedJsonAdapter(UpdateNoteReq.Data)"

    override fun fromJson(reader: JsonReader): UpdateNoteReq.Data {
        // Null means not seen yet; a duplicated key keeps its last value.
        var guid: String? = null
        var title: String? = null
        var isPrivate: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here with unexpectedNull; a key that never appears fails
                    // later with missingProperty.
                    guid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
                }

                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("title", "title", reader)
                }

                2 -> {
                    isPrivate = booleanAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("isPrivate", "isPrivate", reader)
                }

                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // are skipped explicitly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in the order guid, title, isPrivate, so when several are missing, the
        // first of these is the one reported.
        return UpdateNoteReq.Data(
            guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
            title = title ?: throw JsonErrorHelper.missingProperty("title", "title", reader),
            isPrivate = isPrivate ?: throw JsonErrorHelper.missingProperty("isPrivate", "isPrivate", reader)
        )
    }

    /**
     * All three keys are always written because every field is non-null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateNoteReq.Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value_.guid)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("isPrivate")
        booleanAdapter.toJson(writer, value_.isPrivate)
        writer.endObject()
    }

}
