/*
 * Acts as a suspend effect that calls hide() on the held modal bottom sheet state, so the caller
 * suspends until that call returns.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HideSheetEffect(
    private val modalBottomSheetState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.hide()
    }
}
