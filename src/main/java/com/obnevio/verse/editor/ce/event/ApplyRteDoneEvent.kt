/*
 * Reports an RTE apply outcome as a success flag, a message and two yDoc strings, all nullable.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ApplyRteDoneEvent(
    val applyRteSuccess: Boolean?,
    val message: String?,
    val yDocLocal: String?,
    val yDocRemote: String?
) : CeEvent()
