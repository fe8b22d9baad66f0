/*
 * Holds one page of note metadata with its offset and total, and turns the NoteProto list into
 * CoSpaceNote entities.
 */
package com.obnevio.retrofit.bean.cospace

import app.data.cospace.entity.CoSpaceNote

import java.util.ArrayList

class NotesMetadataListBean : CommonResponseBean() {

    /**
     * 偏移量
     */
    var offset: Int = 0

    /**
     * 总量
     */
    var total: Int = 0

    /**
     * 笔记metadata集合，只包含必要字段
     */
    var noteMetadata: ArrayList<NoteProto> = arrayListOf()

    companion object {
        fun toCoSpaceNote(noteMetadata: ArrayList<NoteProto>): ArrayList<CoSpaceNote> {
            val arrayList: ArrayList<CoSpaceNote> = arrayListOf()

            for (note in noteMetadata)
                // Copies six fields per note in input order. The values updateTs and updateUserId
                // are not carried over, and null values pass through unchanged.
                arrayList.add(CoSpaceNote(
                        note.guid,
                        note.notebookId,
                        note.spaceId,
                        note.hasOuterUser,
                        note.outerUserCount,
                        note.isActive
                ))

            return arrayList
        }
    }
}
