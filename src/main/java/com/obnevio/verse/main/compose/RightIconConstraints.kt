/*
 * Centres an element vertically in its parent and places its end 4.5 dp before the start of the
 * given right-icon reference.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class RightIconConstraints(private val rightIconImage: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.linkTo(
            top = constrainScope.parent.top,
            bottom = constrainScope.parent.bottom
        )
        // Anchoring to the icon's start rather than the parent's end keeps this element to the
        // left of the icon.
        constrainScope.end.linkTo(anchor = rightIconImage.start, margin = (4.5f).dp)
    }
}
