/*
 * Carries a list of thread strings and a version as a JSON-serializable event.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ActiveThreadsEvent(
    val threads: List<String>,
    val version: String
) : CeEvent()
