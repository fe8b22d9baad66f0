/*
 * Constraint block for an element placed directly under memberName. Its bottom is pinned to the
 * parent, and it is bounded horizontally by memberName's start and rightOption's start.
 */
package com.obnevio.verse.space.compose.member

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class MemberNameConstraintBlock(
    val memberName: ConstrainedLayoutReference,
    val rightOption: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(ConstraintSet: ConstrainScope): Unit = ConstraintSet.run {
        top.linkTo(memberName.bottom)
        bottom.linkTo(parent.bottom)
        // A bias of 0 keeps it aligned with the name's start when it is narrower than that span.
        linkTo(memberName.start, rightOption.start, bias = 0f)
        width = Dimension.preferredWrapContent
    }
}
