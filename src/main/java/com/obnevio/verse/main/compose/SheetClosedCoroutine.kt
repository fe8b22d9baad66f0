package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the opened flag before the callback, so the callback already reads the sheet as closed.
 */
internal class SheetClosedCoroutine(
  private val onBottomSheetClosed: suspend () -> Unit,
  private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    isSheetOpened.value = false
    onBottomSheetClosed()
  }
}
