/*
 * A CeEvent carrying one code string, serialized with Moshi.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SuperNoteBlockPaywallEvent(val code: String) : CeEvent()
