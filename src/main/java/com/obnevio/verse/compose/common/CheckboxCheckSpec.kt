/*
 * Chooses the Float animation spec for each ToggleableState segment: leaving Off jumps at once,
 * entering Off jumps after a 300 ms delay, and other changes tween over 300 ms.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.ui.state.ToggleableState

internal object CheckboxCheckSpec : (Transition.Segment<ToggleableState>) -> FiniteAnimationSpec<Float> {
    override fun invoke(transitionSegment: Transition.Segment<ToggleableState>): FiniteAnimationSpec<Float> {
        return when {
            // The initialState test runs first, so an Off-to-Off segment snaps immediately.
            transitionSegment.initialState == ToggleableState.Off -> snap()
            transitionSegment.targetState == ToggleableState.Off -> snap(300)
            else -> tween(300)
        }
    }
}
