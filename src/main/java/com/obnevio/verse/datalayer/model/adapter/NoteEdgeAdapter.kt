/*
 * Moshi adapter that converts note edges between JSON integers and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.note.NoteEdge

class NoteEdgeAdapter {

    @FromJson
    fun fromJson(value: Int): NoteEdge {
        // Any integer that matches no constant's value becomes UNCONNECTED.
        return NoteEdge.values().associateBy(NoteEdge::value)[value]
            ?: NoteEdge.UNCONNECTED
    }

    @ToJson
    fun toJson(type: NoteEdge): Int {
        return type.value
    }
}
