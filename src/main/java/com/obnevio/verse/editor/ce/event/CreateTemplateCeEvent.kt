package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/**
 * 创建模板事件
 */
@JsonClass(generateAdapter = true)
data class CreateTemplateCeEvent(val title: String?, val isBusinessNote: Boolean) : CeEvent()
