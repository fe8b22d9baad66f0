/*
 * Moshi adapter that converts heartbeat statuses between integer codes and enum constants, reading
 * each code as text and writing it back as a number.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.event.DatalayerHeartBeatStatus

class DataLayerHeartBeatChangeStatusAdapter {

    @FromJson
    fun fromJson(value: String): DatalayerHeartBeatStatus {
        // Non-numeric text makes toInt throw NumberFormatException, and a numeric code that
        // matches no constant falls back to NO_LISTENING.
        val parseInt = value.toInt()
        return DatalayerHeartBeatStatus.values().associateBy(DatalayerHeartBeatStatus::status)[parseInt]
            ?: DatalayerHeartBeatStatus.NO_LISTENING
    }

    @ToJson
    fun toJson(type: DatalayerHeartBeatStatus): Int {
        return type.status
    }
}
