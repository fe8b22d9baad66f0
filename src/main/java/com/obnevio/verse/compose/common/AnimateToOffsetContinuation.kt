/*
 * Drives a swipe offset to a target by turning each animation frame into a drag, and flags the
 * state as animating until it is done.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.DragScope

internal suspend fun DragScope.animateToOffset(
    swipeableState: CustomSwipeableState<*>,
    target: Float,
    spec: AnimationSpec<Float>
) {
    var prevValue = swipeableState.offsetState.value
    swipeableState.targetState.value = target
    swipeableState.setAnimating(true)
    try {
        Animatable(prevValue).animateTo(target, spec) {
            // dragBy gets only the step since the last frame: a move from 10 to 25 drags by 15.
            dragBy(this.value - prevValue)
            prevValue = this.value
        }
    } finally {
        swipeableState.targetState.value = null
        swipeableState.setAnimating(false)
    }
}
