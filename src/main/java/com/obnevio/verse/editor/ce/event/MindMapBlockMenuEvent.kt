package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

// 点击了脑图block的菜单事件
@Keep
@JsonClass(generateAdapter = true)
data class MindMapBlockMenuEvent(
    val pos: Int,
    val outlineModeEnabled: Boolean,
    val enml: String?,
    val hash: String?,
    val version: String,
    val rect: MindMapBlockRectInfo,
    val canAddThread: Boolean?,
    val threadList: List<String>?
) : CeEvent()
