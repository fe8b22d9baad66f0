/*
 * Suspending action that hides the modal bottom sheet, then runs onBottomSheetClosed.
 */
package com.obnevio.verse.message.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HideSheetThenCallbackSuspend(
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onBottomSheetClosed: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        modalBottomSheetState.hide()
        // Runs only after hide() returns; if hide() throws, this callback is skipped.
        onBottomSheetClosed()
    }
}
