package com.obnevio.verse.main.compose

internal class LoadDataCoroutine(private val entry: HomeBottomSheetEntry) : suspend () -> Unit {

    /**
     * Spaces load before their count, one after the other, within a single coroutine.
     */
    override suspend fun invoke() {
        entry.spaceViewModel.resetSpaceSheet()
        entry.spaceViewModel.resetSpaceType()
        entry.spaceViewModel.loadVerseSpaceList()
    }
}
