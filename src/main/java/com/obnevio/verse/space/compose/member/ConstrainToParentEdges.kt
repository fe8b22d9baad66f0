/*
 * Pins an element to its parent's start, top and bottom and leaves its end free, so it sits at the
 * start and is centred vertically by the default bias.
 */
package com.obnevio.verse.space.compose.member

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParentEdges : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
