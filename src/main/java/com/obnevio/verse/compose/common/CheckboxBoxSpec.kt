/*
 * Chooses the Float animation spec for each ToggleableState segment: leaving Off tweens over 300
 * ms, entering Off jumps after a 300 ms delay, and any other change springs.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.state.ToggleableState

internal object CheckboxBoxSpec : (Transition.Segment<ToggleableState>) -> FiniteAnimationSpec<Float> {
    override fun invoke(transitionSegment: Transition.Segment<ToggleableState>): FiniteAnimationSpec<Float> {
        return when {
            // The initialState test runs first, so an Off-to-Off segment also gets the tween.
            transitionSegment.initialState == ToggleableState.Off -> tween(300)
            transitionSegment.targetState == ToggleableState.Off -> snap(300)
            else -> spring()
        }
    }
}
