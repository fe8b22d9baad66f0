/*
 * Anchors an item to the parent's start, top and bottom, leaving it vertically centred and its end
 * edge free.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object StartAlignConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
