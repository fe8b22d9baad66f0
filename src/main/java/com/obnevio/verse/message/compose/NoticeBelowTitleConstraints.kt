/*
 * Places an element directly beneath noticeTitle, horizontally between the left avatar and the
 * parent's end.
 */
package com.obnevio.verse.message.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class NoticeBelowTitleConstraints(private val noticeTitle: ConstrainedLayoutReference, private val leftAvatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.top.linkTo(noticeTitle.bottom)
        // Uses a 14dp start margin and an 18dp end margin. Bias 0 keeps narrower content flush
        // with the start.
        block.linkTo(leftAvatar.end, block.parent.end, 14.dp, 18.dp, bias = 0f)
        block.width = Dimension.preferredWrapContent
    }
}
