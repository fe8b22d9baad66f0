/*
 * Moshi adapter that converts note audit statuses between JSON integers and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus

class NoteAuditStatusAdapter {
    @FromJson
    fun fromJson(value: Int): NoteAuditStatus {
        // An unmatched integer becomes AUDIT_FAIL, and the lookup map is rebuilt on every call.
        return NoteAuditStatus.values().associateBy(NoteAuditStatus::value)[value]
                ?: NoteAuditStatus.AUDIT_FAIL
    }

    @ToJson
    fun toJson(type: NoteAuditStatus): Int {
        return type.value
    }
}
