/*
 * Suspend block that closes the modal sheet, letting the before-close hook run to completion
 * before hide is called on the sheet state.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HideSheetAfterBeforeClosedCallback(
  private val onBottomSheetBeforeClosed: suspend () -> Unit,
  private val modalBottomSheetState: CustomModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    onBottomSheetBeforeClosed()
    modalBottomSheetState.hide()
  }
}
