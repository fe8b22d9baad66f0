package com.obnevio.verse.main.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Hide bottom sheet, then run the closed action.
 * @param modalBottomSheetState The bottom sheet to be hidden.
 * @param onBottomSheetClosed The action of bottom sheet closed.
 */
internal class BottomSheetHideAndClose(
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onBottomSheetClosed: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; hide() suspends in the caller's coroutine until the sheet animation
     * ends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.hide()
        // Runs only after hide() returns normally; if the coroutine is cancelled mid-animation,
        // the closed action is skipped.
        onBottomSheetClosed()
    }
}
