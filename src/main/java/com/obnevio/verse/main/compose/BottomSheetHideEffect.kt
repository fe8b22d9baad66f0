package com.obnevio.verse.main.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Hide bottom sheet.
 * @param modalBottomSheetState The bottom sheet to be hidden.
 */
internal class BottomSheetHideEffect(
    private val modalBottomSheetState: CustomModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only hides; the opened flag and closed callback are left to BottomSheetCloseEffect.
        modalBottomSheetState.hide()
    }
}
