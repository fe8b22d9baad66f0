package com.obnevio.verse.compose.common

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Supplies the sheet's vertical offset; x is always 0, and y is fullHeight until anchors exist so
 * nothing shows before measuring.
 */
internal class SheetOffsetLambda(
    private val sheetState: CustomModalBottomSheetState,
    private val fullHeight: Float
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(
            0,
            if (sheetState.anchors.isEmpty()) {
                // if we don't know our anchors yet, render the sheet as hidden
                fullHeight.roundToInt()
            } else {
                // if we do know our anchors, respect them
                sheetState.offset.value.roundToInt()
            }
        )
    }
}
