/*
 * Constraint block for the share screen icon row.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * It centres the element vertically in the parent and starts it 14dp after the end of
 * itemIconImage.
 */
internal class ShareScreenIconConstraints(private val itemIconImage: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            linkTo(top = parent.top, bottom = parent.bottom)
            start.linkTo(anchor = itemIconImage.end, margin = 14.dp)
        }
    }
}
