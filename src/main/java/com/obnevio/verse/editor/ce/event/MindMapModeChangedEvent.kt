/*
 * Carries one non-null mode string as a CeEvent, with a Moshi-generated adapter.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class MindMapModeChangedEvent(val mode: String): CeEvent()
