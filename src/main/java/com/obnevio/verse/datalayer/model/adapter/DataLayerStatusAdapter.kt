/*
 * Moshi adapter that converts response statuses between integer codes and enum constants, reading
 * each code as text and writing it back as a number.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus

class DataLayerStatusAdapter {

    @FromJson
    fun fromJson(value: String): DataLayerResponseStatus {
        // Non-numeric text throws NumberFormatException, and an unmatched code yields UNKNOWN; if
        // several constants share a code, associateBy keeps the last.
        val parseInt = value.toInt()
        return DataLayerResponseStatus.values()
            .associateBy(DataLayerResponseStatus::status)[parseInt]
            ?: DataLayerResponseStatus.UNKNOWN
    }

    @ToJson
    fun toJson(type: DataLayerResponseStatus): Int {
        return type.status
    }
}
