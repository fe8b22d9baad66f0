/*
 * Identifies an edited comment by thread and comment id, with optional text.
 */
package com.obnevio.verse.editor.ce.beans

data class EditCommentInfo(
    val threadId: String,
    val commentId: String,
    val text: String?,
    val atMentionUsers: List<Any>? = null
)
