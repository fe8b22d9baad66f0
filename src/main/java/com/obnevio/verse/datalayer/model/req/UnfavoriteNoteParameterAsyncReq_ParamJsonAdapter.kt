/*
 * Reads and writes UnfavoriteNoteParameterAsyncReq.Param as a JSON object with the keys spaceGuid,
 * userId and noteGuid. All three properties are required. A JSON null for any of them fails as
 * soon as it is read, and a key still absent when the object closes fails when Param is built. A
 * single String adapter serves both GUID fields, while userId goes through the primitive int
 * adapter.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class UnfavoriteNoteParameterAsyncReq_ParamJsonAdapter(moshi: Moshi) :
        JsonAdapter<UnfavoriteNoteParameterAsyncReq.Param>() {
    /**
     * Indices 0, 1 and 2 here must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "userId", "noteGuid")

    /**
     * This one adapter is reused for noteGuid as well as spaceGuid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "spaceGuid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "userId")

    public override fun fromJson(reader: JsonReader): UnfavoriteNoteParameterAsyncReq.Param {
        var spaceGuid: String? = null
        // Held as a nullable Int so that an absent userId can be told apart from a real 0.
        var userId: Int? = null
        var noteGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. If a key repeats, the last value read wins.
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }
                1 -> {
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                            "userId", reader)
                }
                2 -> {
                    noteGuid = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("noteGuid", "noteGuid", reader)
                }
                -1 -> {
                    // Unrecognised keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run in declaration order, so when several keys are absent,
        // spaceGuid is the one reported first.
        return UnfavoriteNoteParameterAsyncReq.Param(
                spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                noteGuid = noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: UnfavoriteNoteParameterAsyncReq.Param?):
            Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output key order is fixed, whatever order the values had in the JSON that was read.
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("userId")
        intAdapter.toJson(writer, value_.userId)
        writer.name("noteGuid")
        stringAdapter.toJson(writer, value_.noteGuid)
        writer.endObject()
    }

    public override fun toString(): String = buildString(80) {
            append("GeneratedJsonAdapter(").append("UnfavoriteNoteParameterAsyncReq.Param").append(')')
    }
}
