package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

/**
 * 标记 Url 的范围
 */
@Keep
@StabilityInferred(parameters = 0)
data class TypeBehindUrl(
    val end: Int,
    val href: String,
    val start: Int
)
