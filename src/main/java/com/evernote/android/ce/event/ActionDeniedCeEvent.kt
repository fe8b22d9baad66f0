/*
 * Event carrying a read-only flag and a version string, serialized by Moshi.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionDeniedCeEvent(
    val readOnly: Boolean,
    val version: String
) : CeEvent()
