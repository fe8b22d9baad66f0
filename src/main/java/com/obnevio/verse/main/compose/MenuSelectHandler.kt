/*
 * Passes the chosen note menu to selectNoteMenu directly, with no connectivity check, unlike the
 * other menu handlers.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.main.model.DirectoryTreeNoteMenu

internal class MenuSelectHandler(private val entry: HomeBottomSheetEntry) : (DirectoryTreeNoteMenu) -> Unit {

    override fun invoke(menu: DirectoryTreeNoteMenu) {
        entry.directoryTreeViewModel.selectNoteMenu(menu)
    }
}
