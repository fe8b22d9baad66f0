/*
 * Event carrying a single resource hash, with a Moshi-generated JSON adapter.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadResourceEvent(
    val hash: String
) : CeEvent()
