/*
 * Converts GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp, the type of the "result" field
 * in GetEnabledChildrenParameterAsyncRsp, to and from a JSON object with "status" and "content"
 * keys. Moshi supplies the adapters that decode both values: DataLayerResponseStatus for "status"
 * and EnabledChildren for "content". This class itself handles key matching, the null and presence
 * checks, and the output key order.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetEnabledChildrenParameterAsyncRsp_EnabledChildrenRspJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    /**
     * The JSON form of DataLayerResponseStatus is set by the adapter Moshi returns here, not by
     * this class.
     */
    private val dataLayerResponseStatusAdapter: JsonAdapter<DataLayerResponseStatus> =
        moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    /**
     * Reads and writes the EnabledChildren object stored under the "content" key.
     */
    private val enabledChildrenRspAdapter: JsonAdapter<GetEnabledChildrenParameterAsyncRsp.EnabledChildren> =
        moshi.adapter(
            GetEnabledChildrenParameterAsyncRsp.EnabledChildren::class.java,
            emptySet(),
            "content"
        )

    override fun fromJson(reader: JsonReader): GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp {
        var status: DataLayerResponseStatus? = null
        var enabledChildrenRsp: GetEnabledChildrenParameterAsyncRsp.EnabledChildren? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = dataLayerResponseStatusAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }
                1 -> {
                    // The local enabledChildrenRsp holds the "content" value and is later passed
                    // to the constructor as content.
                    enabledChildrenRsp = enabledChildrenRspAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull(
                        "content",
                        "content",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Status is checked before content. If the object has only "status", content is reported
        // as missing; if both keys are absent, status is reported.
        return GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp(
            status = status ?: throw JsonErrorHelper.missingProperty("status", "status", reader),
            content = enabledChildrenRsp ?: throw JsonErrorHelper.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("status")
        // The write order of status then content matches the option table, but reading does not
        // depend on it, since fromJson accepts keys in any order.
        dataLayerResponseStatusAdapter.toJson(writer, value.status)
        writer.name("content")
        enabledChildrenRspAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetEnabledChildrenParameterAsyncRsp.EnabledChildrenRsp)"

}
