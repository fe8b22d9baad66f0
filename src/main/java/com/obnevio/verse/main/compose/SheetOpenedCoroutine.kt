/*
 * Suspend block that opens the modal sheet, letting the before-open hook finish before show is
 * called on the sheet state.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class SheetOpenedCoroutine(
  private val onBottomSheetBeforeOpened: suspend () -> Unit,
  private val modalBottomSheetState: CustomModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    onBottomSheetBeforeOpened()
    modalBottomSheetState.show()
  }
}
