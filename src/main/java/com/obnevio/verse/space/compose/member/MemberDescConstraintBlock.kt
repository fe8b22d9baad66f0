/*
 * Constraint block for a row element that sits directly above the memberDesc reference, shares
 * leftAvatar's top, and spans horizontally from leftAvatar's end to rightOption's start.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class MemberDescConstraintBlock(
    val leftAvatar: ConstrainedLayoutReference,
    val memberDesc: ConstrainedLayoutReference,
    val rightOption: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(ConstraintSet: ConstrainScope): Unit = ConstraintSet.run {
        top.linkTo(leftAvatar.top)
        bottom.linkTo(memberDesc.top)
        // A bias of 0 keeps the element at the start, 14dp after the avatar, whenever it is
        // narrower than the available gap.
        linkTo(leftAvatar.end, rightOption.start, startMargin = 14.dp, bias = 0f)
        horizontalChainWeight = 1f
        width = Dimension.preferredWrapContent
    }
}
