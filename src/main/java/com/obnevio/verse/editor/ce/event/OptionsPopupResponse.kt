/*
 * Answers an options popup by its correlation id; result defaults to "cancelled".
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptionsPopupResponse(
    val correlationId: String,
    val result: String = "cancelled"
) : CeEvent()
