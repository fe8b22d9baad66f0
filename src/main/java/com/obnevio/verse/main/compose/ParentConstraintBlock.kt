/*
 * Reusable constrainAs block that links start, end, top and bottom of a composable to the matching
 * parent edges.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 将四边约束到父布局
 */
internal object ParentConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Start and end follow layout direction, so this also holds in right-to-left layouts.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
