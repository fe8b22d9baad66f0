/*
 * Places an item 34 dp below the parent's top and 14 dp after the end of the referenced image, so
 * it sits beside it.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ImageConstraints(private val image: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 34.dp)
            start.linkTo(image.end, margin = 14.dp)
        }
    }
}
