/*
 * Event with an optional version string, and @Keep keeps the class from being removed by code
 * shrinking.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DeActiveThreadsEvent(val version: String?) : CeEvent()
