package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * 工具面板展开之后状态变化
 *
 * @property visible true:展开, false:收起
 *
 */
@Keep
@JsonClass(generateAdapter = true)
data class EditorMobileMenuVisibleChangeEvent(
    val visible: Boolean?
) : CeEvent()
