package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by CE when a mind map node is clicked; it carries no data.
 */
@JsonClass(generateAdapter = true)
class NodeClickEvent : CeEvent()
