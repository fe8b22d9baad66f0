/*
 * Pins an item to its parent's top, start and bottom, centring it vertically and leaving its end
 * edge free.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
        }
    }
}
