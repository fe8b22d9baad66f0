package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

// 编辑器链接菜单事件
@JsonClass(generateAdapter = true)
data class LinkMenuEvent(
    val href: String,
    val canAddThread: Boolean?,
    val threadList: List<String>?
) : CeEvent()
