/*
 * Suspending action for a sheet close: it clears the shared open flag, then awaits the close
 * callback.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetClosedCoroutine(
    private val onBottomSheetClosed: suspend () -> Unit,
    private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The callback already sees the flag as false.
        isSheetOpened.value = false
        onBottomSheetClosed.invoke()
    }
}
