/*
 * Pins an element to the parent's start and centres it vertically between the parent's top and
 * bottom.
 */
package com.obnevio.verse.message.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object VerticalFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.start.linkTo(block.parent.start)
        block.top.linkTo(block.parent.top)
        block.bottom.linkTo(block.parent.bottom)
    }
}
