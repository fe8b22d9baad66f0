/*
 * Records a created task: its title, a numeric timestamp and its guid.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.event.CeEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTaskSuccessEvent(val title: String,
        val timeStamp: Long,
        val guid: String) : CeEvent()
