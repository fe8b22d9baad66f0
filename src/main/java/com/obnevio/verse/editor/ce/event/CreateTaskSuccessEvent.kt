/*
 * Event carrying a task title, a timestamp and a guid, with a Moshi-generated JSON adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTaskSuccessEvent(val title: String, val timeStamp: Long, val guid: String) : CeEvent()
