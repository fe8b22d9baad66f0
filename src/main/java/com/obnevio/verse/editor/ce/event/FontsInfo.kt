/*
 * Event that wraps a list of Font entries, with a Moshi adapter generated for it.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
class FontsInfo(val fonts: List<Font>): CeEvent()
