/*
 * Forwards the chosen SpaceType to the space view model's selectSpaceType on each invocation.
 */
package com.obnevio.verse.main.compose

import verse.model.SpaceType

internal class SpaceItemSelectAction(private val entry: HomeBottomSheetEntry) : (SpaceType) -> Unit {

    override fun invoke(it: SpaceType) {
        entry.spaceViewModel.selectSpaceType(it)
    }
}
