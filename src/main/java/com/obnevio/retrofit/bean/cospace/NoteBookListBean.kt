/*
 * Holds one page of notebooks with its offset and total, and converts the parsed NoteBookBean list
 * into CoSpaceNotebook entities.
 */
package com.obnevio.retrofit.bean.cospace

import app.data.cospace.entity.CoSpaceNotebook

import java.io.Serializable
import java.util.ArrayList

class NoteBookListBean : CommonResponseBean(), Serializable{

    /**
     * 偏移量
     */
    var offset: Int = 0

    /**
     * 总数
     */
    var total: Int = 0

    /**
     * 笔记本集合
     */
    var notebooks: ArrayList<NoteBookBean> = arrayListOf()

    companion object {
        // An empty list returns an empty result.
        fun toCoSpaceNoteBookList(notebooks: ArrayList<NoteBookBean>): ArrayList<CoSpaceNotebook> {
            val arrayList: ArrayList<CoSpaceNotebook> = arrayListOf()

            for (notebook in notebooks)
                // Each notebook becomes one entity, in input order. Nullable fields are passed as
                // they are, so missing JSON keys reach CoSpaceNotebook as null, and noteCount is
                // not among the copied values.
                arrayList.add(CoSpaceNotebook(
                        notebook.guid,
                        notebook.name,
                        notebook.spaceId,
                        notebook.createUserId,
                        notebook.updateUserId,
                        notebook.createTime,
                        notebook.updateTime,
                        notebook.hasOuter,
                        notebook.isActive
                ))

            return arrayList
        }
    }
}
