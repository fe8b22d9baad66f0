/*
 * Suspend action that calls cancelVerseSpaceLoading on the entry's space view model.
 */
package com.obnevio.verse.main.compose

internal class SpaceLoadAction(private val entry: HomeBottomSheetEntry) : suspend () -> Unit {

    override suspend fun invoke() {
        entry.spaceViewModel.cancelVerseSpaceLoading()
    }
}
