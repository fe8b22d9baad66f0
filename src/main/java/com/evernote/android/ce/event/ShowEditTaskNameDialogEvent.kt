/*
 * Moshi-serializable CeEvent with a task name and an optional guid.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ShowEditTaskNameDialogEvent internal constructor(val taskName: String, val guid: String?)
    : CeEvent()
