/*
 * Stateless constraint block that pins an element to the parent's end. It also centres the element
 * vertically between the parent's top and bottom.
 */
package com.obnevio.verse.message.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object EndTopBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.end.linkTo(block.parent.end)
        block.top.linkTo(block.parent.top)
        block.bottom.linkTo(block.parent.bottom)
    }
}
