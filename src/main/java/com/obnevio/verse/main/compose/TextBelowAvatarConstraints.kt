/*
 * Centres an element horizontally in the parent and places its top 19 dp below leftAvatar's
 * bottom.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TextBelowAvatarConstraints(
    private val leftAvatar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(leftAvatar.bottom, 19.dp)
            // Preferred wrap content keeps the width at the content's size while the start and end
            // links stop it from growing wider than the parent.
            width = Dimension.preferredWrapContent
        }
    }
}
