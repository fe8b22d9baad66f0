package com.obnevio.verse.editor.ce.beans

/**
 * userId: 用户 userId
 */
data class MentionUser(
    val userId: Long
)
