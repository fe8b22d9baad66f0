/*
 * Builds blocks that run once the sheet has closed. Both forms set the shared opened flag to false
 * before notifying the caller, so the flag already reads false inside the callback. The function
 * form also passes along the TreeActionState held in closedType at that moment.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import com.obnevio.verse.main.model.TreeActionState
import kotlinx.coroutines.CoroutineScope

internal class SheetClosedCoroutine(
  private val onBottomSheetClosed: suspend () -> Unit,
  private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    isSheetOpened.value = false
    onBottomSheetClosed()
  }
}

/**
 * The share sheet's close: [onBottomSheetClosed] learns how it was closed.
 */
internal fun SheetClosedCoroutine(
    onBottomSheetClosed: (TreeActionState) -> Unit,
    isSheetOpened: MutableState<Boolean>,
    closedType: MutableState<TreeActionState>
): suspend (CoroutineScope) -> Unit = {
    isSheetOpened.value = false
    onBottomSheetClosed(closedType.value)
}
