/*
 * Holds the four integer edges of a banner offset in top, right, bottom, left order. All are
 * required, and NoteBannerOffsetJsonAdapter reads and writes it.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@Keep
@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class NoteBannerOffset(
    val top: Int,
    val right: Int,
    val bottom: Int,
    val left: Int,
) : CeEvent()
