/*
 * Constraint block that places a composable in the space between the parent's start and a given
 * icon, centered vertically in the parent.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class RightIconConstraint(
    private val rightIconImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Anchored between the parent's start (57dp margin) and the icon's start (4dp margin).
        // Bias 1 pushes it against the icon when there is spare room.
        constrainAs.linkTo(
            constrainAs.parent.start,
            rightIconImage.start,
            startMargin = 57.dp,
            endMargin = 4.dp,
            bias = 1f,
        )
        constrainAs.linkTo(constrainAs.parent.top, constrainAs.parent.bottom)
        // preferredWrapContent sizes the width to its content but never beyond the room between
        // the two anchors.
        constrainAs.width = Dimension.preferredWrapContent
    }
}
