/*
 * Places an element beside the left avatar. Its top is aligned with the avatar's top, and its
 * start sits 14dp past the avatar's end.
 */
package com.obnevio.verse.message.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AvatarEndTitleConstraints(private val leftAvatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.top.linkTo(leftAvatar.top)
        block.start.linkTo(leftAvatar.end, 14.dp)
        block.width = Dimension.preferredWrapContent
    }
}
