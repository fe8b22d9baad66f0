/*
 * Event carrying one task guid, decoded by a Moshi-generated adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetTaskInfoEvent(
    val guid: String
) : CeEvent()
