/*
 * Serializable holder for a single mutable Long duration.
 */
package com.obnevio.everscan.ui.transcription.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DurationBean(
    var duration: Long
) : Serializable
