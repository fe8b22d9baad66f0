/*
 * Describes one child link of a note: guid, enabled flag, audit status and nullable owner id; it
 * is Parcelable and has a generated Moshi adapter.
 */
package com.obnevio.verse.datalayer.model.note

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 笔记关系结构
 *
 *
 * @param noteGuid     笔记guid
 * @param enabled      笔记enable状态
 * @param auditStatus  审核状态
 * @param owner        owner账号id
 *
 */
@Keep
@JsonClass(generateAdapter = true)
@Parcelize
data class NoteChild(
    val noteGuid: String,
    var enabled: Boolean,
    var auditStatus: NoteAuditStatus,
    val owner: Int?,
) : Parcelable {

    companion object NoteChildFactory {
        /**
         * A null guid becomes an empty string and a null enabled becomes false; audit status and
         * owner are passed through unchanged.
         */
        fun fromNote(note: Note): NoteChild {
            return NoteChild(
                note.noteGuid ?: "",
                note.enabled == true,
                note.auditStatus,
                note.owner
            )
        }
    }
}
