/*
 * A data-class CeEvent carrying offer, serviceLevel and from strings for Moshi.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperTemplatePayWallEvent(val offer: String, val serviceLevel: String, val from: String) : CeEvent()
