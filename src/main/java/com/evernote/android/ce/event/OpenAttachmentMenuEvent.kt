package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by CE to open the menu of an attachment in the note.
 */
@JsonClass(generateAdapter = true)
data class OpenAttachmentMenuEvent(
        val pos: Int,
        val mime: String,
        val hash: String,
        val state: String?,
        val url: String,
        val filename: String,
        val reference: String
) : CeEvent()
