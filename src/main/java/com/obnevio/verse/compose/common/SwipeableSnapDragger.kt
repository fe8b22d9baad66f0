/*
 * Within a drag, moves a swipeable's offset to a fixed target by dragging the remaining distance.
 */
package com.obnevio.verse.compose.common

import androidx.compose.foundation.gestures.DragScope

class SwipeableSnapDragger(
    private val target: Float,
    private val swipeableState: CustomSwipeableState<*>
) {
    suspend operator fun invoke(scope: DragScope) {
        // Target 200 at offset 150 drags by 50.
        scope.dragBy(target - swipeableState.offsetState.value)
    }
}
