/*
 * Event with five optional file attributes (hash, size, extension, upload state and name),
 * readable by Moshi and also Java-Serializable.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class AIParseEvent(
    val hash: String?,
    val filesize: Long?,
    val ext: String?,
    val uploadstate: String?,
    val filename: String?): CeEvent(), Serializable
