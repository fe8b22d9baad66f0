/*
 * Anchors an element at the parent's top-start corner and leaves its size and other edges
 * unconstrained.
 */
package com.obnevio.verse.message.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.start.linkTo(block.parent.start)
        block.top.linkTo(block.parent.top)
    }
}
