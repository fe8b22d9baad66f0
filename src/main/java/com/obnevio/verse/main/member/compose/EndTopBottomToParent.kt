/*
 * Constraint block that pins a composable's end to the parent's end and, by linking its top and
 * bottom to the parent, centres it vertically; NoteMemberRowContent uses it for the role area.
 */
package com.obnevio.verse.main.member.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object EndTopBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
