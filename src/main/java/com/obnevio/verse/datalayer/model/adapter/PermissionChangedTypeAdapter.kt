/*
 * Moshi adapter that converts permission-change types between JSON integers and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.event.PermissionChangedType

class PermissionChangedTypeAdapter {

    @FromJson
    fun fromJson(value: Int): PermissionChangedType {
        // An unrecognised integer falls back to PERMISSION_CAN_VIEW rather than failing the whole
        // parse.
        return PermissionChangedType.values().associateBy(PermissionChangedType::value)[value]
                ?: PermissionChangedType.PERMISSION_CAN_VIEW
    }

    @ToJson
    fun toJson(type: PermissionChangedType): Int {
        return type.value
    }
}
