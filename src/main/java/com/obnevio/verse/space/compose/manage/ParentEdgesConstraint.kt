/*
 * Constraint block that centers a composable vertically between the parent's top and bottom edges
 * and pins its end to the parent's end.
 */
package com.obnevio.verse.space.compose.manage

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.linkTo(constrainAs.parent.top, constrainAs.parent.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
