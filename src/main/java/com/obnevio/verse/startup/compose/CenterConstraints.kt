/*
 * Constraint block that centers a composable horizontally and, with bias 0.25, places it a quarter
 * of the way down the parent's free vertical space.
 */
package com.obnevio.verse.startup.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.linkTo(top = scope.parent.top, bottom = scope.parent.bottom, bias = 0.25f)
        scope.linkTo(start = scope.parent.start, end = scope.parent.end)
    }
}
