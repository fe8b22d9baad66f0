/*
 * Reacts to tree action states: the share view model is reset only when the state equals Idle, and
 * every other state is ignored.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.main.model.TreeActionState

internal class FilterTypeHandler(private val entry: HomeBottomSheetEntry) : (TreeActionState) -> Unit {

    override fun invoke(it: TreeActionState) {
        if (it == TreeActionState.Idle) {
            entry.shareViewModel.resetState()
        }
    }
}
