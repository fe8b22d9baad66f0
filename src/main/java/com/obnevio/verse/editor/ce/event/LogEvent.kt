/*
 * Wraps a batch of LogData entries as a single editor event.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LogEvent(
    val data: List<LogData>
) : CeEvent()
