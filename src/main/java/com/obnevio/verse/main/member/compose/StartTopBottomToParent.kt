/*
 * Constraint block that pins a composable's start to the parent's start and centres it vertically
 * by linking its top and bottom to the parent; the member row uses it for the avatar.
 */
package com.obnevio.verse.main.member.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object StartTopBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
