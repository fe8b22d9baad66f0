/*
 * Reads and writes GetChildrenParameterAsyncRsp as a JSON object with required "id" and "result"
 * keys. The id goes through Moshi's String adapter and the result through the EnabledChildrenRsp
 * adapter, which in turn parses status and AllChildren, so one call walks the whole nested
 * response. Unknown keys are skipped, input key order does not matter, and output has id before
 * result.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.GetChildrenParameterAsyncRsp.EnabledChildrenRsp
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetChildrenParameterAsyncRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetChildrenParameterAsyncRsp>() {
    /**
     * Position 0 is id and 1 is result; selectName returns these indices, and -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val resultAdapter: JsonAdapter<EnabledChildrenRsp> = moshi.adapter(EnabledChildrenRsp::class.java, emptySet(), "result")

    override fun toString(): String = "GeneratedJsonAdapter(GetChildrenParameterAsyncRsp)"

    override fun fromJson(reader: JsonReader): GetChildrenParameterAsyncRsp {
        val localReader = reader
        var id: String? = null
        var result: EnabledChildrenRsp? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(this.options)) {
                -1 -> {
                    localReader.skipName()
                    localReader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(localReader)
                    // An explicit JSON null for id is rejected at once, with an error naming the
                    // property and the reader's path.
                    if (id == null) {
                        throw JsonErrorHelper.unexpectedNull("id", "id", localReader)
                    }
                }
                1 -> {
                    result = resultAdapter.fromJson(localReader)
                    if (result == null) {
                        throw JsonErrorHelper.unexpectedNull("result", "result", localReader)
                    }
                }
            }
        }
        localReader.endObject()
        // An empty object {} fails here on id first, since id is checked before result.
        if (id == null) {
            throw JsonErrorHelper.missingProperty("id", "id", localReader)
        }
        if (result == null) {
            throw JsonErrorHelper.missingProperty("result", "result", localReader)
        }
        return GetChildrenParameterAsyncRsp(
            id = id,
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value: GetChildrenParameterAsyncRsp?) {
        // A null value throws immediately; callers that need to write null wrap the adapter with
        // nullSafe().
        val localValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val localWriter = writer
        localWriter.beginObject()
        localWriter.name("id")
        idAdapter.toJson(localWriter, localValue.id)
        localWriter.name("result")
        resultAdapter.toJson(localWriter, localValue.result)
        localWriter.endObject()
    }
}
