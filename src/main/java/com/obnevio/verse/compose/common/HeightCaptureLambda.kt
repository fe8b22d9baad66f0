/*
 * Stores the node's measured pixel height in the shared state that HalfHeightOffsetLambda reads,
 * where null counts as 0.
 */
package com.obnevio.verse.compose.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class HeightCaptureLambda(
    private val sheetHeightState: MutableState<Float?>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        sheetHeightState.value = coordinates.size.height.toFloat()
    }
}
