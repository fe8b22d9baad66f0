/*
 * Centres an element vertically in its parent and aligns its end to the parent's end, with the
 * same links as CenterEndConstraints.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object EndAlignConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.linkTo(
            top = constrainScope.parent.top,
            bottom = constrainScope.parent.bottom
        )
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
    }
}
