/*
 * Event carrying a single summary string, read and written through a Moshi-generated JSON adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSummaryCeEvent(val summary: String) : CeEvent()
