/*
 * Animates a swipeable state to a stored value only when enabled and not already at that value.
 */
package com.obnevio.verse.compose.common

import kotlinx.coroutines.CoroutineScope

class SwipeableStateValueSetter(
    private val value: Any,
    private val swipeableState: CustomSwipeableState<Any>,
    private val enabled: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Skipping an equal value avoids starting an animation to the current state.
        if (value != swipeableState.currentValue && enabled) {
            swipeableState.animateTo(value)
        }
    }
}
