/*
 * Places an element level with the left avatar's top and against the parent's end edge.
 */
package com.obnevio.verse.message.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AvatarEndAlignedConstraints(private val leftAvatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.top.linkTo(leftAvatar.top)
        block.end.linkTo(block.parent.end)
        // The width wraps its content unless the constraints leave less room.
        block.width = Dimension.preferredWrapContent
    }
}
