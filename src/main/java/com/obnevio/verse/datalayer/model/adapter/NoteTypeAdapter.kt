/*
 * Moshi adapter that converts note types between JSON integers and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.note.NoteType

class NoteTypeAdapter {

    @FromJson
    fun fromJson(value: Int): NoteType {
        // Any integer that matches no constant's value becomes COMMON_NOTE.
        return NoteType.values().associateBy(NoteType::value)[value]
            ?: NoteType.COMMON_NOTE
    }

    @ToJson
    fun toJson(type: NoteType): Int {
        return type.value
    }
}
