/*
 * A data-class CeEvent holding one boolean flag, serialized with Moshi.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperNoteEvent(val special: Boolean) : CeEvent()
