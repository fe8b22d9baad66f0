/*
 * Suspend action that calls stopLoading on the entry's space view model.
 */
package com.obnevio.verse.main.compose

internal class SpaceInitAction(private val entry: HomeBottomSheetEntry) : suspend () -> Unit {

    override suspend fun invoke() {
        entry.spaceViewModel.stopLoading()
    }
}
