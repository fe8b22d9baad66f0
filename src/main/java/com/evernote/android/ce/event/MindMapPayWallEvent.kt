package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by CE when a mind map feature needs the paywall shown if the account lacks it.
 */
@JsonClass(generateAdapter = true)
data class MindMapPayWallEvent(
        val type: String?
) : CeEvent()
