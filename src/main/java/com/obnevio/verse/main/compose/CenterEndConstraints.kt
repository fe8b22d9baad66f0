/*
 * Centres an element vertically in its parent and pins its end edge to the parent's end, for use
 * as a ConstraintLayout constraint block.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterEndConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.linkTo(
            top = constrainScope.parent.top,
            bottom = constrainScope.parent.bottom
        )
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
    }
}
