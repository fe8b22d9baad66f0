/*
 * Opens a modal bottom sheet by marking it opened, suspending until the show animation ends, then
 * notifying the caller.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ExpandSheetCoroutine(
    private val modalBottomSheetState: ModalBottomSheetState,
    private val onBottomSheetOpened: () -> Unit,
    private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before show() so the shared state already reads as opened during the animation.
        isSheetOpened.value = true
        modalBottomSheetState.show()
        onBottomSheetOpened()
    }
}
