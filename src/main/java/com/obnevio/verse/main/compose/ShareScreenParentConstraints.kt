/*
 * Constraint block that centres an element vertically and pins its start to the parent's start.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ShareScreenParentConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            linkTo(top = parent.top, bottom = parent.bottom)
            start.linkTo(parent.start)
        }
    }
}
