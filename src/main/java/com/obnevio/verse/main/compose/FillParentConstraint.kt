/*
 * Stateless constraint block that links all four edges of a ConstrainScope to the parent's
 * matching edges, anchoring the item on every side.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
