/*
 * Models one comment whose derived flags check it against the current account and the CommentKt
 * constants.
 */
package com.obnevio.verse.editor.ce.beans

import com.obnevio.login.AppGlobals

data class Comment(
    val auditStatus: Int,
    val author: Long,
    val createTime: Long,
    val guid: String,
    val mentions: List<MentionUser>,
    var status: Int,
    val text: String,
    val updateTime: Long,
    val version: Int,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var mainComment: Boolean = false

    val canEdit: Boolean
        get() {
            return author == AppGlobals.accountManager.account.userId.toLong()
        }

    val versionSupport: Boolean
        get() {
            // With SUPPORT_VERSION 1, version 1 is supported and version 2 is not.
            return version <= SUPPORT_VERSION
        }

    val isDeleted: Boolean
        get() {
            return status == COMMENT_STATUS_DELETED
        }
}
