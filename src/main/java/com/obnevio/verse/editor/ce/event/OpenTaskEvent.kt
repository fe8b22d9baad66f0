/*
 * Event identifying one task by its required guid.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpenTaskEvent(
  val guid: String
) : CeEvent()
