/*
 * Converts GetSpaceYdocParameterAsyncRsp.SpaceYdoc to and from a JSON object with two required
 * string keys, "spaceGuid" and "yDoc". Both values share one String adapter from Moshi, since they
 * have the same type and no qualifiers. Reading tolerates unknown keys and any key order, and
 * fails when either key is missing or null. Writing emits spaceGuid first.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetSpaceYdocParameterAsyncRsp_SpaceYdocJsonAdapter(moshi: Moshi) : JsonAdapter<GetSpaceYdocParameterAsyncRsp.SpaceYdoc>() {

    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "yDoc")

    /**
     * Although it is requested under the name "spaceGuid", this adapter also reads and writes
     * yDoc.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    override fun fromJson(reader: JsonReader): GetSpaceYdocParameterAsyncRsp.SpaceYdoc {
        reader.beginObject()
        var spaceGuid: String? = null
        var yDoc: String? = null
        while (reader.hasNext()) {
            // Key matching is exact, so "ydoc" returns -1 and is skipped. That leaves yDoc null,
            // which leads to a missing-property error.
            when (reader.selectName(options)) {
                0 -> spaceGuid = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)

                1 -> yDoc = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("yDoc", "yDoc", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"spaceGuid":"s1","yDoc":"d1"} yields SpaceYdoc("s1","d1"), while
        // {"spaceGuid":"s1"} throws here for yDoc.
        return GetSpaceYdocParameterAsyncRsp.SpaceYdoc(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            yDoc = yDoc ?: throw JsonErrorHelper.missingProperty("yDoc", "yDoc", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetSpaceYdocParameterAsyncRsp.SpaceYdoc?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("yDoc")
        stringAdapter.toJson(writer, value.yDoc)
        writer.endObject()
    }

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(")
            .append("GetSpaceYdocParameterAsyncRsp.SpaceYdoc")
            .append(')')
    }
}
