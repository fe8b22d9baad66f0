package com.obnevio.verse.message.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class NoticeTitleBelowConstraints(private val noticeTitle: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.start.linkTo(noticeTitle.start)
        block.end.linkTo(block.parent.end)
        // Top links to the title's bottom plus 20dp, which places this element below the title.
        block.top.linkTo(noticeTitle.bottom, 20.dp)
        block.width = Dimension.preferredWrapContent
    }
}
