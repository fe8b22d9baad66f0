/*
 * A suspending action whose only step is resetting the message view model's UI state.
 */
package com.obnevio.verse.main.compose

internal class SyncCoroutine(private val entry: HomeBottomSheetEntry) : suspend () -> Unit {

    override suspend fun invoke() {
        entry.messageViewModel.resetUiState()
    }
}
