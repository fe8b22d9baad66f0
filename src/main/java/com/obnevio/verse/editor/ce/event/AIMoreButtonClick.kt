/*
 * Event with no fields, marked for Moshi adapter generation and kept by @Keep.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
class AIMoreButtonClick : CeEvent()
