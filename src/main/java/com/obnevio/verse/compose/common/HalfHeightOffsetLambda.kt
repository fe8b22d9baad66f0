/*
 * Computes the sheet's vertical pixel offset, capping how far the sheet can slide down. The cap is
 * fullHeight divided by sheetContentHalfHeightSize, and the sheet height captured by
 * HeightCaptureLambda is also subtracted.
 */
package com.obnevio.verse.compose.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class HalfHeightOffsetLambda(
    private val sheetState: CustomModalBottomSheetState,
    private val fullHeight: Float,
    private val sheetHeightState: MutableState<Float?>,
    private val sheetContentHalfHeightSize: Float
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val measuredOffset = if (sheetState.anchors.isEmpty()) {
            // if we don't know our anchors yet, render the sheet as hidden
            fullHeight.roundToInt()
        } else {
            // if we do know our anchors, respect them
            sheetState.offset.value.roundToInt()
        }
        val sheetHeight = sheetHeightState.value ?: 0f
        val hideSheetHeight = fullHeight - sheetHeight
        // For example, fullHeight 1000, divisor 2 and sheetHeight 300 give a cap of 500 and
        // hideSheetHeight 700; an offset of 800 yields y=200, while an offset of 400 yields 300.
        return if (measuredOffset > (fullHeight / sheetContentHalfHeightSize)) {
            IntOffset(0, (hideSheetHeight - (fullHeight / sheetContentHalfHeightSize)).toInt())
        } else {
            IntOffset(0, (hideSheetHeight - measuredOffset).toInt())
        }
    }
}
