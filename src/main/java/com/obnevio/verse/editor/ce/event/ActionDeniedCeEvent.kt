/*
 * Event carrying a non-null read-only flag and a version string, marked for Moshi adapter
 * generation.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class ActionDeniedCeEvent(
    val readOnly: Boolean,
    val version: String,
) : CeEvent()
