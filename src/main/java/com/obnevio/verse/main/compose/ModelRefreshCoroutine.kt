/*
 * Resets the chosen space type, then reloads the verse space list; the space sheet stays as it is.
 */
package com.obnevio.verse.main.compose

internal class ModelRefreshCoroutine(private val entry: HomeBottomSheetEntry) : suspend () -> Unit {

    override suspend fun invoke() {
        entry.spaceViewModel.resetSpaceType()
        entry.spaceViewModel.loadVerseSpaceList()
    }
}
