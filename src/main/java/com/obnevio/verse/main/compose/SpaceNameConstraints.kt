/*
 * Places an element 9dp below the left avatar and lines up its start with the space name
 * reference's start.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SpaceNameConstraints(
  private val spaceName: ConstrainedLayoutReference,
  private val leftAvatar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(spaceName.start)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(leftAvatar.bottom, 9.dp)
    // Because start and end are both linked, preferred wrap lets the content keep its natural
    // width without running past the parent's end.
    scope.width = Dimension.preferredWrapContent
  }
}
