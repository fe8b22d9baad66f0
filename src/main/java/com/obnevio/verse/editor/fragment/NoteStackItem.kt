/*
 * Holds one page of the note stack as a parcelable value, with checks on its tree type and title.
 * Title, yDocChange and isCreate are mutable, so a page's state can change in place.
 */
package com.obnevio.verse.editor.fragment

import android.os.Parcelable
import androidx.annotation.Keep
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.main.model.DirectoryTreeType
import kotlinx.parcelize.Parcelize

/**
 * 笔记栈中每一个页面的数据
 * noteGuid 笔记guid
 * spaceGuid 当前笔记所处的空间guid
 * title 笔记标题
 * noteInDirectoryTreeType 笔记在树的类型
 * noteIcon 笔记图标
 * yDocChange  是否本地有改动
 * enabled 页面是否可用
 */
@Keep
@Parcelize
data class NoteStackItem(
    val noteGuid: String,
    val spaceGuid: String,
    var title: String? = null,
    val noteInDirectoryTreeType: DirectoryTreeType? = null,
    val noteIcon: String,
    var yDocChange: Boolean = false,
    val enabled: Boolean = false,
    val noteType: NoteType,
    val shareFromGuid: String? = null,
    var isCreate: Boolean = false
) : Parcelable {

    /**
     * True only for TEAM_PRIVATE, so a null tree type gives false.
     */
    fun isPrivate() = noteInDirectoryTreeType == DirectoryTreeType.TEAM_PRIVATE

    /**
     * Only DEFAULT_SHARE counts, and null also gives false.
     */
    fun isSharedNote() = noteInDirectoryTreeType == DirectoryTreeType.DEFAULT_SHARE

    fun isTitleEmpty(): Boolean {
        // Both a null title and a zero-length one count as empty.
        return title.isNullOrEmpty()
    }

    fun shareFromGuidOrNull(): String? {
        return shareFromGuid
    }
}
