/*
 * Converts {"id": ..., "result": ...} to and from UnObserveSpaceAsyncRsp with Moshi. The id must
 * be a non-null string. The result is read with Moshi's adapter for Any, so it becomes whatever
 * plain value the JSON holds rather than a typed model. toJson writes both keys in order, and the
 * Any adapter chooses how to write result from its runtime class.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class UnObserveSpaceAsyncRspJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UnObserveSpaceAsyncRsp>() {
    /**
     * selectName returns 0 for "id", 1 for "result" and -1 for unknown keys, which are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    @Suppress("PrivatePropertyName")
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Suppress("PrivatePropertyName")
    private val nullableAnyAdapter: JsonAdapter<Any> =
        moshi.adapter(Any::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): UnObserveSpaceAsyncRsp {
        var id: String? = null
        var result: Any? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
                // With Moshi's Any adapter, objects come back as maps, arrays as lists and numbers
                // as Double, so {"result": 3} yields 3.0; a null or absent result stays null.
                1 -> result = nullableAnyAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnObserveSpaceAsyncRsp(
            id = id ?: throw JsonErrorHelper.missingProperty("id", "id", reader),
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value_: UnObserveSpaceAsyncRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("result")
        nullableAnyAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnObserveSpaceAsyncRsp)"
}
