/*
 * Carries optional toolbar flags and an optional OpenNodeLinkEvent as a CeEvent; each property is
 * nullable, so the generated Moshi adapter reads any missing one as null.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 0)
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
    val relatedUrl: OpenNodeLinkEvent?,
) : CeEvent()
