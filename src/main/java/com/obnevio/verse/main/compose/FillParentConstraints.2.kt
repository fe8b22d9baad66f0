package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins start, top and bottom only; the end is left free, so width follows content.
 */
internal object FillParentConstraints : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(scope.parent.bottom)
  }
}
