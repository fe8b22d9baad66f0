/*
 * Callback that makes the space view model load the verse space list.
 */
package com.obnevio.verse.main.compose

internal class SpaceActionL(private val entry: HomeBottomSheetEntry) : () -> Unit {

    override fun invoke() {
        entry.spaceViewModel.loadVerseSpaceList()
    }
}
