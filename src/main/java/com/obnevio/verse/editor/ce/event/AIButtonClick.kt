/*
 * Event carrying the name of an AI scenario, with a Moshi adapter generated for reading it from
 * JSON.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class AIButtonClick (
    val scenarioName: String
): CeEvent()
