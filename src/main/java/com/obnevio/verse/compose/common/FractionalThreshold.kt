package com.obnevio.verse.compose.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Density

/**
 * Describes a [ThresholdCalculator] with a fixed threshold, which is half of the
 * distance between the current anchor and the target anchor.
 */
@ExperimentalMaterialApi
@Immutable
class FractionalThreshold(private val fraction: Float) : ThresholdCalculator {

    override fun Density.computeThreshold(
        from: Float,
        to: Float
    ): Float {
        // Interpolates linearly from from to to, so with 0.5, from 0 to 200 gives 100.
        return to * fraction + (1 - fraction) * from
    }

    override fun toString(): String {
        return "FractionalThreshold(fraction=$fraction)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FractionalThreshold) return false
        // compareTo keeps equality consistent with Float.hashCode.
        if (fraction.compareTo(other.fraction) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        return fraction.hashCode()
    }
}
