/*
 * Holds the ids used to refresh one link note.
 */
package com.obnevio.verse.editor.ce.beans

// LinkNote刷新信息
data class LinkNoteRefreshInfo(
    //  linkNote 在博记中的guid
    val guid: String?,
    //  博记guid
    val slotGuid: String?,
    //  空间id
    var spaceGuid: String?
) {
    /**
     * A null spaceGuid does not make the info invalid.
     */
    val isInvalid
        get() = guid == null || slotGuid == null
}
