package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event sent by CE to get the task info for a specific task.
 *
 * @property guid The guid of the task
 */
@JsonClass(generateAdapter = true)
data class GetTaskInfoEvent(
        val guid: String
) : CeEvent()
