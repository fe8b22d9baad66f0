/*
 * Converts NotesReq to and from a JSON object with the keys spaceGuid, guids and shareFromGuid.
 * spaceGuid and guids are required: an explicit null throws while reading, and an absent key
 * throws once the object is closed. shareFromGuid may be null or absent, and both give null.
 * Unknown keys are skipped, and writing hands all three fields to their adapters in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetNotesParameterAsyncReq_NotesReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNotesParameterAsyncReq.NotesReq>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("spaceGuid", "guids", "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * A parameterized type is needed because List::class.java alone would lose the String element
     * type the list adapter converts each entry with.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "guids")
    /**
     * Uses the same String type as stringAdapter but is declared nullable, so shareFromGuid can
     * take JSON null without the check the required fields get.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shareFromGuid")
    override fun fromJson(reader: JsonReader): GetNotesParameterAsyncReq.NotesReq {
        reader.beginObject()
        var spaceGuid: String? = null
        var guids: List<String>? = null
        var shareFromGuid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }

                1 -> {
                    guids = listOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("guids", "guids", reader)
                }

                // There is no null check here, so an explicit null leaves shareFromGuid null, the
                // same as when the key is absent.
                2 -> shareFromGuid = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read; for example,
        // {"spaceGuid":"s"} reaches this point and fails with missingProperty for guids.
        return GetNotesParameterAsyncReq.NotesReq(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            guids = guids ?: throw JsonErrorHelper.missingProperty("guids", "guids", reader),
            shareFromGuid = shareFromGuid
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotesParameterAsyncReq.NotesReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("guids")
        listOfStringAdapter.toJson(writer, value_.guids)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter")
            append("(GetNotesParameterAsyncReq.NotesReq)")
        }
}
