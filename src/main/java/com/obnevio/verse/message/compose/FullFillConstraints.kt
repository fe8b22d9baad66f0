/*
 * Links all four edges to the parent. With the default wrap-content size, this centres the element
 * rather than stretching it.
 */
package com.obnevio.verse.message.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object FullFillConstraints : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.start.linkTo(block.parent.start)
        block.end.linkTo(block.parent.end)
        block.top.linkTo(block.parent.top)
        block.bottom.linkTo(block.parent.bottom)
    }
}
