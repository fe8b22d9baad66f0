/*
 * Event reporting that a module's content loaded, with its version.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentLoadedCeEvent(
    val module: String,
    val version: String
) : CeEvent()
