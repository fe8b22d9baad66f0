/*
 * Hides the bottom sheet inside the caller's coroutine, suspending until done; the passed scope is
 * unused.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HideSheetOnDismissCoroutine(private val modalBottomSheetState: ModalBottomSheetState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.hide()
    }
}
