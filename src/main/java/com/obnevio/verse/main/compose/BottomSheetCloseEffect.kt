package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Mark bottom sheet as not opened, then run the closed action.
 * @param onBottomSheetClosed The action of bottom sheet closed.
 * @param isSheetOpened The bottom sheet opened state.
 */
internal class BottomSheetCloseEffect(
    private val onBottomSheetClosed: () -> Unit,
    private val isSheetOpened: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Flag is cleared before the callback so onBottomSheetClosed already sees the sheet as
        // closed.
        isSheetOpened.value = false
        onBottomSheetClosed()
    }
}
