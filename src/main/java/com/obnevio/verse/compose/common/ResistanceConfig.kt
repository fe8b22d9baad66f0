/*
 * Turns an overflow past a bound into a resistance offset that grows along a quarter sine wave and
 * caps at basis divided by that side's factor.
 */
package com.obnevio.verse.compose.common

import androidx.compose.runtime.Immutable
import kotlin.math.PI
import kotlin.math.sin

@Immutable
internal class ResistanceConfig(
    private val basis: Float,
    private val factorAtMin: Float,
    private val factorAtMax: Float,
) {

    /**
     * Negative overflow uses factorAtMin, otherwise factorAtMax, and a zero factor returns 0
     * instead of dividing by zero. For example, basis 100, factor 10 and overflow 50 give 10 ×
     * sin(π/4) ≈ 7.07, while overflow 200 clamps to 10.
     */
    fun computeResistance(overflow: Float): Float {
        val factor = if (overflow < 0) factorAtMin else factorAtMax
        if (factor == 0f) {
            return 0f
        }
        val progress = (overflow / basis).coerceIn(-1f, 1f)
        return basis / factor * sin(progress * PI.toFloat() / 2)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResistanceConfig) return false

        if (basis != other.basis) return false
        if (factorAtMin != other.factorAtMin) return false
        if (factorAtMax != other.factorAtMax) return false

        return true
    }

    override fun hashCode(): Int {
        var result = basis.hashCode()
        result = 31 * result + factorAtMin.hashCode()
        result = 31 * result + factorAtMax.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResistanceConfig(basis=$basis, factorAtMin=$factorAtMin, factorAtMax=$factorAtMax)"
    }
}
