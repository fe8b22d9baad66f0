/*
 * Records that the bottom sheet closed by clearing the shared open flag, then notifies the caller;
 * it does not hide the sheet itself.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class MarkSheetClosedCoroutine(
    private val onBottomSheetClosed: () -> Unit,
    private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isSheetOpened.value = false
        onBottomSheetClosed()
    }
}
