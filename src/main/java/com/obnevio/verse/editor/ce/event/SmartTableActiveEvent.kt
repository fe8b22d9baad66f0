/*
 * Event carrying a table position and a statisticState flag, serialized with Moshi.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmartTableActiveEvent(
    val pos: Int, val statisticState: Boolean,
) : CeEvent()
