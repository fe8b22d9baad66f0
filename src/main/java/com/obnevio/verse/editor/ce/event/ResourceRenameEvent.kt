/*
 * A CeEvent carrying three required strings: hash, url and newname.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceRenameEvent(
    val hash: String,
    val url: String,
    val newname: String
) : CeEvent()
