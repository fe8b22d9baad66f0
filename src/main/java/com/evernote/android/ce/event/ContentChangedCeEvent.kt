/*
 * Event reporting a module's content change, emptiness flag and version.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentChangedCeEvent(val module: String, val isEmpty: Boolean, val version: String) :
    CeEvent()
