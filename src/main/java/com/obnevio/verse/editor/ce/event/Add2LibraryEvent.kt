/*
 * Event carrying a hash, URL and reference, read from and written to JSON by Moshi.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Add2LibraryEvent(
    val hash: String,
    val url: String,
    val reference: String
) : CeEvent()
