/*
 * Parses and writes EnabledChildrenRsp, the status-plus-content layer between
 * GetChildrenParameterAsyncRsp and AllChildren. Status is handled by a Moshi adapter for
 * DataLayerResponseStatus and content by the AllChildren adapter, so this adapter sits in the
 * middle of the nested read started by the outer response adapter. Both keys are required and
 * non-null; unknown keys are skipped and input key order is free.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.GetChildrenParameterAsyncRsp.AllChildren
import com.obnevio.verse.datalayer.model.rsp.GetChildrenParameterAsyncRsp.EnabledChildrenRsp
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetChildrenParameterAsyncRsp_EnabledChildrenRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnabledChildrenRsp>() {
    /**
     * selectName maps "status" to 0 and "content" to 1; these indices must line up with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> = moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<AllChildren> = moshi.adapter(AllChildren::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(GetChildrenParameterAsyncRsp.EnabledChildrenRsp)"

    override fun fromJson(reader: JsonReader): EnabledChildrenRsp {
        val localReader = reader
        var status: DataLayerResponseStatus? = null
        var content: AllChildren? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            // If a key repeats, the later value replaces the earlier one because each branch
            // simply reassigns its local.
            when (localReader.selectName(this.options)) {
                -1 -> {
                    localReader.skipName()
                    localReader.skipValue()
                }
                0 -> {
                    status = statusAdapter.fromJson(localReader)
                    if (status == null) {
                        throw JsonErrorHelper.unexpectedNull("status", "status", localReader)
                    }
                }
                1 -> {
                    content = contentAdapter.fromJson(localReader)
                    if (content == null) {
                        throw JsonErrorHelper.unexpectedNull("content", "content", localReader)
                    }
                }
            }
        }
        // endObject runs before the required checks, so the reader is past the closing brace when
        // a missing-property error is built.
        localReader.endObject()
        if (status == null) {
            throw JsonErrorHelper.missingProperty("status", "status", localReader)
        }
        if (content == null) {
            throw JsonErrorHelper.missingProperty("content", "content", localReader)
        }
        return EnabledChildrenRsp(
            status = status,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: EnabledChildrenRsp?) {
        // Writes a fixed order, status then content, whatever order the JSON was read in; a null
        // value throws.
        val localValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val localWriter = writer
        localWriter.beginObject()
        localWriter.name("status")
        statusAdapter.toJson(localWriter, localValue.status)
        localWriter.name("content")
        contentAdapter.toJson(localWriter, localValue.content)
        localWriter.endObject()
    }
}
