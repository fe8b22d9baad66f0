/*
 * Places an element in the vertical gap between the space name's bottom and the parent's bottom.
 */
package com.obnevio.verse.main.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class RightOptionConstraints(
  private val spaceName: ConstrainedLayoutReference,
  private val rightOption: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.top.linkTo(spaceName.bottom)
    scope.bottom.linkTo(scope.parent.bottom)
    // It is held between the space name's start and the right option's start, and bias 0 keeps it
    // flush at the name's start; preferred wrap width lets it shrink when that gap is narrower
    // than its content.
    scope.linkTo(spaceName.start, rightOption.start, bias = 0f)
    scope.width = Dimension.preferredWrapContent
  }
}
