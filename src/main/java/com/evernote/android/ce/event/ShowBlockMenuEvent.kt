/*
 * Moshi-serializable CeEvent holding a block type string and position.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class ShowBlockMenuEvent internal constructor(val blockType: String, val pos: Int)
    : CeEvent()
