/*
 * Centres an element vertically between the parent's top and the space type description's top, and
 * fits it horizontally between the left avatar and the right option.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SpaceTypeDescConstraints(
  private val spaceTypeDesc: ConstrainedLayoutReference,
  private val leftAvatar: ConstrainedLayoutReference,
  private val rightOption: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.top.linkTo(scope.parent.top)
    scope.bottom.linkTo(spaceTypeDesc.top)
    // Bias 0 holds it 14dp past the avatar's end; a weight of 1 gives it a share of the spare
    // width when it is part of a weighted horizontal chain.
    scope.linkTo(leftAvatar.end, rightOption.start, startMargin = 14.dp, bias = 0f)
    scope.horizontalChainWeight = 1f
    scope.width = Dimension.preferredWrapContent
  }
}
