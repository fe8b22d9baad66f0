/*
 * Binds one VerseSpace to a click callback, giving a no-argument lambda that reports that space
 * when invoked.
 */
package com.obnevio.verse.main.compose

import com.obnevio.microservice.verse.meta.VerseSpace

internal class SpaceClickAction(
  private val onManagerSpaceClicked: (VerseSpace) -> Unit,
  private val space: VerseSpace
) : () -> Unit {

  override fun invoke() = onManagerSpaceClicked(space)
}
