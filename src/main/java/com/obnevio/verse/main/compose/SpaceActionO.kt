/*
 * Callback that calls resetSpaceSheet on the entry's space view model.
 */
package com.obnevio.verse.main.compose

internal class SpaceActionO(private val entry: HomeBottomSheetEntry) : () -> Unit {

    override fun invoke() {
        entry.spaceViewModel.resetSpaceSheet()
    }
}
