/*
 * Moshi adapter that converts data-upgrade statuses between integer codes and enum constants,
 * reading each code as text and writing it back as a number.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus

class DataUpgradeStatusAdapter {
    @FromJson
    fun fromJson(value: String): DataUpgradeStatus {
        // Non-numeric text makes toInt throw, and an unmatched numeric code falls back to UNKNOWN,
        // so new server codes still parse.
        val parseInt = value.toInt()
        return DataUpgradeStatus.values()
            .associateBy(DataUpgradeStatus::status)[parseInt]
            ?: DataUpgradeStatus.UNKNOWN
    }

    @ToJson
    fun toJson(type: DataUpgradeStatus): Int {
        return type.status
    }
}
