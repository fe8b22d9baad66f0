package com.evernote.android.ce.event

import com.evernote.android.ce.event.CeEvent
import com.squareup.moshi.JsonClass

/**
 * @param summary - text of summary
 */
@JsonClass(generateAdapter = true)
data class CreateSummaryCeEvent(val summary: String) : CeEvent()
