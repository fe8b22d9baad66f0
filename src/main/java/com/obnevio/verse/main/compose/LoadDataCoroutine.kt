package com.obnevio.verse.main.compose

internal class LoadDataCoroutine(private val entry: HomeBottomSheetEntry) : suspend () -> Unit {

    /**
     * Once a space is created, the create sheets are cleared and the list of spaces loads again.
     */
    override suspend fun invoke() {
        entry.spaceViewModel.resetSpaceSheet()
        entry.spaceViewModel.resetSpaceType()
        entry.spaceViewModel.loadVerseSpaceList()
    }
}
