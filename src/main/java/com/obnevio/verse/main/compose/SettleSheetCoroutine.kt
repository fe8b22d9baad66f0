/*
 * Suspend block that settles the modal sheet from a fling velocity, leaving the sheet state's
 * settle method to pick the resting position.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class SettleSheetCoroutine(
  private val modalBottomSheetState: CustomModalBottomSheetState,
  private val velocity: Float
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    modalBottomSheetState.settle(velocity)
  }
}
