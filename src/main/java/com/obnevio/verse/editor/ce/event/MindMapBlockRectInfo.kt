/*
 * Holds a block's width, height, left and top as integers, as a CeEvent with a Moshi-generated
 * adapter.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@Keep
@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class MindMapBlockRectInfo(
    val width: Int,
    val height: Int,
    val left: Int,
    val top: Int,
) : CeEvent()
