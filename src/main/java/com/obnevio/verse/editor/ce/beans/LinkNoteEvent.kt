package com.obnevio.verse.editor.ce.beans

data class LinkNoteEvent(
    //  linkNote 在博记中的guid
    val guid: String,
    //  icon 可能为空
    val icon: String?,
    //  类型
    val linkType: String,
    val slotGuid: String,
    //  空间id
    val spaceGuid: String?,
    //  是否删除
    val status: String,
    //  标题 可能为空
    var title: String?
) {
    /**
     * Only the exact lowercase string "deleted" counts as deleted; any other status, including
     * case variants, reads as not deleted.
     */
    val isDeleted: Boolean
        get() = status == "deleted"
}
