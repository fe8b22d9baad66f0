package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Anchors an element to the parent's start with a 20dp margin and centers it vertically.
 */
internal object StartTopBottomConstraints : Function1<ConstrainScope, Unit> {
    /**
     * Linking both top and bottom to the parent centers the element vertically; start gets a fixed
     * 20dp inset.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start, margin = 20.dp)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
