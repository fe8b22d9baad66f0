package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/**
 * 展示代码块语言选择菜单
 */
@JsonClass(generateAdapter = true)
data class ShowLanguageSelectMenuEvent(
    /**
     * 代码块 Block 的索引
     */
    val pos: Int,
    /**
     * 可选的语言
     */
    val languages: List<CodeBlockLanguage>,
    //当前的语言
    val index: Int
):CeEvent()
