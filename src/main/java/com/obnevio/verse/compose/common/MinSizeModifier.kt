/*
 * Measures one child with the incoming constraints, sizes itself to at least minSize on each axis,
 * and centers the child in any extra space. Equality and hashing use only minSize.
 */
package com.obnevio.verse.compose.common

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import kotlin.math.roundToInt

internal class MinSizeModifier(
    private val minSize: DpSize,
) : LayoutModifier {

    override fun equals(other: Any?): Boolean {
        if (other !is MinSizeModifier) return false
        return minSize == other.minSize
    }

    override fun hashCode(): Int {
        return minSize.hashCode()
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The child is not made larger; only this layout grows around it.
        val placeable = measurable.measure(constraints)
        val width = maxOf(placeable.width, minSize.width.roundToPx())
        val height = maxOf(placeable.height, minSize.height.roundToPx())
        return layout(width, height) {
            // An odd gap rounds half up, so width 48 around a 31 px child gives 8.5 and places it
            // at x 9.
            val x = ((width - placeable.width) / 2f).roundToInt()
            val y = ((height - placeable.height) / 2f).roundToInt()
            placeable.place(x, y)
        }
    }
}
