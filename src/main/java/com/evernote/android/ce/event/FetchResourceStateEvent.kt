/*
 * Event naming a resource by its hash, with a generated Moshi adapter.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchResourceStateEvent(val hash: String) : CeEvent()
