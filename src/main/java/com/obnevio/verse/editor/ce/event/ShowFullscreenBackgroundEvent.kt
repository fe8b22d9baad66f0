package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/**
 * 该event没有任何参数
 */
@JsonClass(generateAdapter = true)
class ShowFullscreenBackgroundEvent() : CeEvent()
