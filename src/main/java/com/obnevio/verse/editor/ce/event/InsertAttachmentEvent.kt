/*
 * Attachment payload whose four fields are all nullable, so missing JSON keys become null.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsertAttachmentEvent(
    val b_id: String?,
    val index: Int?,
    val module: String?,
    val version: String?
) : CeEvent()
