/*
 * Pins an element 16dp in from the parent's end and centres it vertically, because its top and
 * bottom both link to the parent.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object EndAlignedConstraints : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.end.linkTo(scope.parent.end, 16.dp)
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(scope.parent.bottom)
  }
}
