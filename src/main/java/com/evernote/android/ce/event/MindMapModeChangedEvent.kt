package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by CE when a mind map changes its layout mode.
 *
 * @property mode The layout mode
 */
@JsonClass(generateAdapter = true)
data class MindMapModeChangedEvent(
        val mode: String
) : CeEvent()
