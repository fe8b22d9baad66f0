/*
 * Identifies the comment, its thread and its owner for a mention deep link.
 */
package com.obnevio.verse.editor.comment.data.entity

import androidx.annotation.Keep

@Keep
data class DeepLinkMentionInfo(
    val commentGuid: String,
    val ownerId: Int,
    val threadGuid: String,
)
