/*
 * Holds a task name and an optional guid, decoded by Moshi.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowEditTaskNameDialogEvent(val taskName: String,val guid: String?) : CeEvent()
