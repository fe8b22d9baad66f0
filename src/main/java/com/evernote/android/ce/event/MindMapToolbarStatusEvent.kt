package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Sent by CE with what the mind map toolbar can do for the current selection; every field may be
 * absent.
 */
@JsonClass(generateAdapter = true)
data class MindMapToolbarStatusEvent(
        val hidden: Boolean?,
        val canAddChild: Boolean?,
        val canAddSibling: Boolean?,
        val canDeleteNode: Boolean?,
        val canEditLink: Boolean?,
        val undo: Boolean?,
        val redo: Boolean?,
        val canIncreaseIndent: Boolean?,
        val canDecreaseIndent: Boolean?,
        val relatedUrl: OpenNodeLinkEvent?
) : CeEvent()
