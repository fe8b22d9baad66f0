/*
 * Template event in which only content is required, while version, title and source may be null.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplyPersonalTemplateEvent(
    val version: String?,
    val title: String?,
    val content: String,
    val source: String?
) : CeEvent()
