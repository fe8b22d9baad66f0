/*
 * Moshi adapter that converts permission share modes between JSON strings and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.req.PermissionShareMode

class PermissionShareModeAdapter {
    @FromJson
    fun fromJson(mode: String) =
        PermissionShareMode.values().associateBy(PermissionShareMode::value)[mode]
            ?: PermissionShareMode.SPACE

    @ToJson
    fun toJson(mode: PermissionShareMode) = mode.value
}
