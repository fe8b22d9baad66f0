/*
 * Event that pairs a hash string with a FetchResource; Moshi generates its JSON adapter from the
 * JsonClass annotation.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class FetchResourceStateEvent(
    val hash:String,
    val resource:FetchResource
):CeEvent()
