/*
 * Event to open a node link, carrying its type, optional title and url.
 */
package com.evernote.android.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class OpenNodeLinkEvent(
    val type: String,
    val title: String?,
    var url: String
) : CeEvent()
