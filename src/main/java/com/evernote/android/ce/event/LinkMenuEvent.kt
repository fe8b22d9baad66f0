package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event sent by CE to launch the add/edit link menu
 *
 * @property href The link url
 */
@JsonClass(generateAdapter = true)
data class LinkMenuEvent(
        val href: String
) : CeEvent()
