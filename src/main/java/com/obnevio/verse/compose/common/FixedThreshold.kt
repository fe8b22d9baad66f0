/*
 * Computes a drag threshold that sits a fixed Dp distance past the start value toward the end
 * value, with equality decided by that distance alone.
 */
package com.obnevio.verse.compose.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.sign

@ExperimentalMaterialApi
@Immutable
class FixedThreshold(private val offset: Dp) : ThresholdCalculator {
    /**
     * The sign term makes this work in both directions: with an offset of 20px, min 100 and max
     * 300 give 120, min 300 and max 100 give 280, and equal bounds give min.
     */
    override fun Density.computeThreshold(min: Float, max: Float): Float =
        min + offset.toPx() * sign(max - min)

    override fun toString() = "FixedThreshold(offset=$offset)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedThreshold) return false
        if (offset != other.offset) return false
        return true
    }

    override fun hashCode(): Int {
        return offset.hashCode()
    }

}
