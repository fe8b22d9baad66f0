/*
 * Holds one block-menu request decoded from editor JSON: block identity, position, data and
 * comment-thread state.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowBlockMenuEvent(
    val blockType: String,
    val id: String,
    val pos: Int,
    val data: BlockData?,
    val version: String,
    val canAddThread: Boolean?,
    val threadList: List<String>?
) : CeEvent()
