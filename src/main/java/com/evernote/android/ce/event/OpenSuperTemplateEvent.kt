package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event asking to open a super template.
 */
@JsonClass(generateAdapter = true)
class OpenSuperTemplateEvent : CeEvent()
