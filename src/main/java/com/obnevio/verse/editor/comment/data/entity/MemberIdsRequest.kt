package com.obnevio.verse.editor.comment.data.entity

import androidx.annotation.Keep

/**
 * 描述: 查询用户数据
 */
@Keep
data class MemberIdsRequest(val userIds: List<Long>)
