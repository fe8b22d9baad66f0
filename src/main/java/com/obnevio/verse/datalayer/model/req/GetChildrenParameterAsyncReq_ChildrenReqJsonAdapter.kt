/*
 * Reads and writes GetChildrenParameterAsyncReq.ChildrenReq as a JSON object with the keys
 * spaceGuid, guid and shareFromGuid. GetChildrenParameterAsyncReqJsonAdapter reaches it through
 * Moshi for its param value. spaceGuid is required and non-null, while the other two keys may be
 * absent or null and then stay null.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetChildrenParameterAsyncReq_ChildrenReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetChildrenParameterAsyncReq.ChildrenReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid", "shareFromGuid")

    private val spaceGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            emptySet(),
            "spaceGuid"
        )
    /**
     * Typed as a nullable String and shared by guid and shareFromGuid, since both fields have the
     * same type and nullability.
     */
    private val guidAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(),
            "guid"
        )

    override fun fromJson(reader: JsonReader): GetChildrenParameterAsyncReq.ChildrenReq {
        var spaceGuid: String? = null
        var guid: String? = null
        var shareFromGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the options list: 0 for spaceGuid, 1 for guid, 2 for shareFromGuid,
            // and -1 for any other key, whose name and value are skipped so extra fields do not
            // stop parsing.
            when (reader.selectName(options)) {
                // An explicit null here throws, whereas a missing spaceGuid is caught after the
                // loop by missingProperty.
                0 -> spaceGuid =
                    spaceGuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceGuid",
                        "spaceGuid",
                        reader
                    )
                1 -> guid = guidAdapter.fromJson(reader)
                2 -> shareFromGuid = guidAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"spaceGuid":"s","guid":null,"extra":1} yields ChildrenReq("s", null, null).
        return GetChildrenParameterAsyncReq.ChildrenReq(
            spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid",
                "spaceGuid",
                reader
            ),
            guid = guid,
            shareFromGuid = shareFromGuid
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetChildrenParameterAsyncReq.ChildrenReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value_.spaceGuid)
        writer.name("guid")
        // A null guid or shareFromGuid is still passed under its key; whether it shows as null in
        // the output is up to the writer's serializeNulls setting.
        guidAdapter.toJson(writer, value_.guid)
        writer.name("shareFromGuid")
        guidAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String = buildString(62) {
            append("GeneratedJsonAdapter(").append("GetChildrenParameterAsyncReq.ChildrenReq").append(')')
        }
}
