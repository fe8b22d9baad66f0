/*
 * Carries an optional template title and a flag for business notes.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.event.CeEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTemplateCeEvent(val title: String?,
        val isBusinessNote: Boolean) : CeEvent()
