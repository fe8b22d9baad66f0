/*
 * Bundles one reply's member, notebook, note and tombstone pages. Each part is nullable and stays
 * null when the server omits it.
 */
package com.obnevio.retrofit.bean.cospace

class SpaceDataResponse : CommonResponseBean() {
    /**
     * 成员列表
     */
    var memberList: MemberListBean? = null

    /**
     * 笔记本列表
     */
    var notebookList: NoteBookListBean? = null

    /**
     * 笔记列表
     */
    var noteList: NotesMetadataListBean? = null

    /**
     * 删除对象数据
     */
    var tombstoneList: TombstoneListResponse? = null
}
