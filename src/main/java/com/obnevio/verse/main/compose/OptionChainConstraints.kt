/*
 * Centres an element vertically in the parent and places it horizontally between leftAvatar's end
 * and rightOption's start.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class OptionChainConstraints(
    private val leftAvatar: ConstrainedLayoutReference,
    private val rightOption: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // Bias 0 pushes it to the start of that gap, 14 dp after the avatar, instead of
            // centring it between the two references.
            linkTo(leftAvatar.end, rightOption.start, startMargin = 14.dp, bias = 0f)
            horizontalChainWeight = 1f
            // Preferred wrap content sizes it to its content but lets the links cap it at the
            // width of the gap.
            width = Dimension.preferredWrapContent
        }
    }
}
