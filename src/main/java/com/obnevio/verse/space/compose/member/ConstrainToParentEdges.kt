package com.obnevio.verse.space.compose.member

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Stateless singleton: pins start, top and bottom to the parent, leaving the end edge free.
 */
internal object ConstrainToParentEdges : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
