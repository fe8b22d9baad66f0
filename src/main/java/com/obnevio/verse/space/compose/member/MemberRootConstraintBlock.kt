/*
 * Pins an element to the parent's end and centres it vertically between the parent's top and
 * bottom.
 */
package com.obnevio.verse.space.compose.member

import androidx.constraintlayout.compose.ConstrainScope

private val MemberRootConstraintBlock: (ConstrainScope) -> Unit = {
    ConstraintSet: ConstrainScope ->
    ConstraintSet.run {
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
