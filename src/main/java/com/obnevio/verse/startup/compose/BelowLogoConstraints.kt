/*
 * Constraint block that pins a composable's top to the bottom of the given logo reference and
 * centers it horizontally in its parent.
 */
package com.obnevio.verse.startup.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowLogoConstraints(private val logo: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(anchor = logo.bottom)
        scope.linkTo(start = scope.parent.start, end = scope.parent.end)
    }
}
