package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event sent by CE to launch the system video picker
 */
@JsonClass(generateAdapter = true)
class InsertVideoEvent : CeEvent()
