/*
 * Builds an open two-point line path, and opens a replaceable group on a Composer before reporting
 * whether tracing is active.
 */
package app.compose

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.vector.PathBuilder

fun linePath(x1: Float, y1: Float, x2: Float, y2: Float) = PathBuilder().apply {
    moveTo(x1, y1)
    lineTo(x2, y2)
}

/**
 * The group stays open, so the caller must end it on the same Composer.
 */
fun traceCurrentGroup(wi: WindowInsets.Companion, name: String, c: Composer, markKey: Int): Boolean {
    c.startReplaceableGroup(markKey)
    return isTraceInProgress()
}
