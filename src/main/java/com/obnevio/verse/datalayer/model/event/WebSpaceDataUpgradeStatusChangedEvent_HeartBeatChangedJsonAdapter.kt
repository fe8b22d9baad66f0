/*
 * Converts the HeartBeatChanged payload to and from a JSON object with two required keys,
 * "spaceGuid" and "dataUpgradeStatus". fromJson collects the keys in any order into nullable
 * locals and ignores unknown ones. It builds the object only after the closing brace, so an absent
 * key raises missingProperty while an explicit null raises unexpectedNull. toJson writes both keys
 * in that same order and hands the status value to the Moshi adapter for DataUpgradeStatus.
 */
package com.obnevio.verse.datalayer.model.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class WebSpaceDataUpgradeStatusChangedEvent_HeartBeatChangedJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSpaceDataUpgradeStatusChangedEvent.HeartBeatChanged>() {
    /**
     * selectName returns 0 for "spaceGuid" and 1 for "dataUpgradeStatus", following this key
     * order.
     */
    private val options = JsonReader.Options.of("spaceGuid", "dataUpgradeStatus")
    private val spaceGuidAdapter = moshi.adapter<String>(String::class.java, emptySet(), "spaceGuid")

    private val dataUpgradeStatusAdapter =
        moshi.adapter<DataUpgradeStatus>(DataUpgradeStatus::class.java, emptySet(), "dataUpgradeStatus")

    // 把json object 转 HeartBeatChanged object
    override fun fromJson(reader: JsonReader): WebSpaceDataUpgradeStatusChangedEvent.HeartBeatChanged {
        var spaceGuid: String? = null
        var dataUpgradeStatus: DataUpgradeStatus? = null

        // begin读取json对象，开始从 {
        reader.beginObject()
        // If a key appears twice, its last value is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                }

                1 -> {
                    dataUpgradeStatus = dataUpgradeStatusAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "dataUpgradeStatus", "dataUpgradeStatus", reader
                        )
                }

                -1 -> {
                    // Both the unknown name and its value are consumed so that the next hasNext
                    // call looks at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // end读取json对象，结束到 }
        reader.endObject()
        // Both properties are required and have no defaults, so the constructor is called directly
        // with no mask. The first missing key in parameter order is the one reported.
        return WebSpaceDataUpgradeStatusChangedEvent.HeartBeatChanged(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty(
                "spaceGuid", "spaceGuid", reader
            ),
            dataUpgradeStatus = dataUpgradeStatus ?: throw JsonErrorHelper.missingProperty(
                "dataUpgradeStatus", "dataUpgradeStatus", reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter, value: WebSpaceDataUpgradeStatusChangedEvent.HeartBeatChanged?
    ) {
        // A null value is rejected here, so callers that need null output must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value.spaceGuid)
        writer.name("dataUpgradeStatus")
        dataUpgradeStatusAdapter.toJson(writer, value.dataUpgradeStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(88) {
        append("GeneratedJsonAdapter(").append("WebSpaceDataUpgradeStatusChangedEvent.HeartBeatChanged")
        append(')')
    }
}
