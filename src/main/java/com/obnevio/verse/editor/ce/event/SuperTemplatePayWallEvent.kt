/*
 * Event holding offer, serviceLevel and from strings, read and written as JSON through Moshi.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperTemplatePayWallEvent(
        val offer: String,
        val serviceLevel: String,
        val from: String
) : CeEvent()
