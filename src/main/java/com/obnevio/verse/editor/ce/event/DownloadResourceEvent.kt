/*
 * Event carrying a resource hash, with a Moshi adapter generated from its constructor.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadResourceEvent(
    val hash: String
) : CeEvent()
