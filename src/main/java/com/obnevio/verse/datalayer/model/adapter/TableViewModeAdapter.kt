/*
 * Moshi adapter that converts table view modes between JSON strings and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.note.TableViewMode

class TableViewModeAdapter {

    @FromJson
    fun fromJson(mode: String): TableViewMode {
        // The match is exact and case-sensitive, and any unrecognised mode string falls back to
        // TABLE.
        return TableViewMode.values().associateBy(TableViewMode::value)[mode]
            ?: TableViewMode.TABLE
    }

    @ToJson
    fun toJson(mode: TableViewMode): String {
        return mode.value
    }
}
