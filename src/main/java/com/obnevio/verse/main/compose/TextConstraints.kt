/*
 * Places an item below rightFirstText, horizontally between the image's end and the parent's end.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TextConstraints(
    private val rightFirstText: ConstrainedLayoutReference,
    private val image: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Bias 0 keeps it 16 dp under rightFirstText rather than centred toward the parent
            // bottom.
            linkTo(rightFirstText.bottom, parent.bottom, topMargin = 16.dp, bias = 0f)
            linkTo(
                image.end,
                parent.end,
                startMargin = 14.dp,
                endMargin = 16.dp
            )
            // Wraps its content yet stays within the horizontal links above.
            width = Dimension.preferredWrapContent
        }
    }
}
