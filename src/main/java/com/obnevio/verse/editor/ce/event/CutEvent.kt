package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/*
 * 剪切事件
 *
 */
@JsonClass(generateAdapter = true)
class CutEvent : CeEvent()
