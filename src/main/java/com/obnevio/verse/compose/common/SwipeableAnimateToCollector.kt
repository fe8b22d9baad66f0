package com.obnevio.verse.compose.common

import androidx.compose.animation.core.AnimationSpec
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

/**
 * Animates the state to the anchor of [target], then settles the current value
 * on the anchor closest to the final offset.
 */
internal class SwipeableAnimateToCollector<T>(
    private val target: T,
    private val state: CustomSwipeableState<T>,
    private val animationSpec: AnimationSpec<Float>,
) : FlowCollector<Map<Float, T>> {
    override suspend fun emit(value: Map<Float, T>) {
        try {
            // The call fails with IllegalArgumentException when target has no anchor in the
            // emitted map.
            val targetOffset = requireNotNull(value.getOffset(target)) {
                "The target value must have an associated anchor."
            }
            state.animateInternalToOffset(targetOffset, animationSpec)
        } finally {
            // This runs even after a failure or cancellation. The current value is taken from
            // whichever anchor lies within 0.5 px of the offset reached, or stays as it was if
            // none does.
            val endOffset = state.offsetState.value
            val endValue = value
                .filterKeys { anchorOffset -> abs(anchorOffset - endOffset) < 0.5f }
                .values
                .firstOrNull() ?: state.currentValue
            state.currentValue = endValue
        }
    }
}
