package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by the web client to tell the native interface to supply a time.
 *
 */
@JsonClass(generateAdapter = true)
class SelectTimeEvent : CeEvent()
