/*
 * Event carrying an editor mode string, with a generated Moshi adapter.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditorModeEvent(val mode: String) : CeEvent()
