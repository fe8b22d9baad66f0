/*
 * Suspend effect that ignores its coroutine scope. It sets the shared open flag to false first and
 * then awaits the close callback.
 */
package com.obnevio.verse.message.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetCloseEffect(
    private val onBottomSheetClosed: suspend () -> Unit,
    private val isSheetOpened: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isSheetOpened.value = false
        onBottomSheetClosed()
    }
}
