/*
 * Converts UnObserveSpaceAsyncReq.Param to and from a JSON object whose only recognized key is
 * spaceGuid; other keys are skipped on read.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

public class UnObserveSpaceAsyncReq_ParamJsonAdapter(moshi: Moshi) :
    JsonAdapter<UnObserveSpaceAsyncReq.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid")
    private val spaceGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * No mask or reflective constructor is needed because the one field has no default: a missing
     * key fails in missingProperty and a JSON null in unexpectedNull. A repeated key keeps the
     * last value.
     */
    public override fun fromJson(reader: JsonReader): UnObserveSpaceAsyncReq.Param {
        var spaceGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid",
                            "spaceGuid", reader)
                }
            }
        }
        reader.endObject()
        return UnObserveSpaceAsyncReq.Param(spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid",
                "spaceGuid", reader))
    }

    /**
     * Always writes exactly one key, spaceGuid, whose value is never null.
     */
    public override fun toJson(writer: JsonWriter, value_: UnObserveSpaceAsyncReq.Param?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value_.spaceGuid)
        writer.endObject()
    }

    /**
     * The 49 only sizes the builder; the resulting string is the same at any capacity.
     */
    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(")
            append("UnObserveSpaceAsyncReq.Param")
            append(')') }
}
