/*
 * Pulls an element over the left avatar's bottom-end corner, the way a badge sits on an avatar.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AlignToLeftAvatarConstraints(private val leftAvatar: ConstrainedLayoutReference) :
  (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    // The negative margins let this element's bottom and end reach 8dp past the avatar's matching
    // edges.
    scope.bottom.linkTo(leftAvatar.bottom, margin = -8.dp)
    scope.end.linkTo(leftAvatar.end, margin = -8.dp)
  }
}
