/*
 * Constraint block that places a composable between the title's bottom and the parent's bottom,
 * with bias 0.52 putting it just below the middle of that gap, and centers it horizontally.
 */
package com.obnevio.verse.startup.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTitleConstraints(val title: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.linkTo(top = title.bottom, bottom = scope.parent.bottom, bias = 0.52f)
        scope.linkTo(start = scope.parent.start, end = scope.parent.end)
    }
}
