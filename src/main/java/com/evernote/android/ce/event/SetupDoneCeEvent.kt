/*
 * Moshi-serializable CeEvent carrying a module name and version string.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SetupDoneCeEvent internal constructor(val module: String, val version: String)
    : CeEvent()
