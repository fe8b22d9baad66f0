package com.evernote.android.multishotcamera.util

/**
 * Helpers for angle arithmetic.
 */
object MathUtil {
    /**
     * normalize degree to [0, 360) if it is not.
     */
    fun normalizeAngleDegree(degree: Int) = ((degree % 360) + 360) % 360
}
