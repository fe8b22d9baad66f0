/*
 * Passes each create-space parameter it receives, unchanged, to
 * createAndSwitchSpaceWithCreateSpaceReq on the entry's space view model.
 */
package com.obnevio.verse.main.compose

import verse.model.CreateSpaceParameter

internal class ItemClickHandler(private val entry: HomeBottomSheetEntry) : (CreateSpaceParameter) -> Unit {

    override fun invoke(it: CreateSpaceParameter) {
        entry.spaceViewModel.createAndSwitchSpaceWithCreateSpaceReq(it)
    }
}
