/*
 * Reads and writes Content as a JSON object with one required key, dataUpgradeStatus, whose enum
 * value is converted by the adapter Moshi supplies for DataUpgradeStatus. Parsing skips unknown
 * keys and fails if the required key is null or missing. Writing rejects a null Content before
 * producing any output.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus
import com.squareup.moshi.internal.Util

class GetDataUpgradeStatusAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetDataUpgradeStatusAsyncRsp.Content>() {
    /**
     * selectName returns 0 for dataUpgradeStatus and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dataUpgradeStatus")

    private val dataUpgradeStatusAdapter: JsonAdapter<DataUpgradeStatus> =
        moshi.adapter(DataUpgradeStatus::class.java, emptySet(), "dataUpgradeStatus")

    override fun fromJson(reader: JsonReader): GetDataUpgradeStatusAsyncRsp.Content {
        var dataUpgradeStatus: DataUpgradeStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null status throws immediately, naming the property and the reader's
                // path.
                0 -> dataUpgradeStatus = dataUpgradeStatusAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("dataUpgradeStatus", "dataUpgradeStatus", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key must be consumed too, or the next selectName
                    // would land on that value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here with a null status means the key never appeared, so missingProperty is
        // raised.
        return GetDataUpgradeStatusAsyncRsp.Content(
            dataUpgradeStatus = dataUpgradeStatus ?: throw Util.missingProperty("dataUpgradeStatus",
                "dataUpgradeStatus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetDataUpgradeStatusAsyncRsp.Content?) {
        // The null check comes before beginObject, so nothing partial is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataUpgradeStatus")
        dataUpgradeStatusAdapter.toJson(writer, value_.dataUpgradeStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(76) {
            append("GeneratedJsonAdapter(").append("GetDataUpgradeStatusAsyncRsp.Content").append(
                ')')
    }
}
