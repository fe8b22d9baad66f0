/*
 * Places an element 7 dp below the title reference and aligns its start to the parent's start. It
 * sets no bottom or end constraint.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleBelowConstraints(private val titleText: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchor = titleText.bottom, margin = 7.dp)
        constrainScope.start.linkTo(anchor = constrainScope.parent.start)
    }
}
