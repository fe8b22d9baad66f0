/*
 * Moshi adapter that converts session types between integer codes and enum constants, reading each
 * code as text and writing it back as a number.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq.SessionType

class DataLayerSessionTypeAdapter {
    @FromJson
    fun fromJson(value: String): SessionType {
        // Non-numeric text makes toInt throw, and an unmatched code falls back to UNKNOWN.
        val parseInt = value.toInt()
        return SessionType.values().associateBy(SessionType::status)[parseInt]
            ?: SessionType.UNKNOWN
    }

    @ToJson
    fun toJson(type: SessionType): Int {
        return type.status
    }
}
