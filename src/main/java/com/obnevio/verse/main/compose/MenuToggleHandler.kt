/*
 * Toggles whether a note is collected through the directory tree view model, and it does so only
 * while a network connection exists.
 */
package com.obnevio.verse.main.compose

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.utils.NetworkMonitor

internal class MenuToggleHandler(private val entry: HomeBottomSheetEntry) : (DirectoryTreeNoteMenu) -> Unit {

    override fun invoke(menu: DirectoryTreeNoteMenu) {
        if (NetworkMonitor.isConnected) {
            // The menu's collected flag picks the direction: a collected note gets uncollected,
            // and any other note gets collected.
            if (menu.collected) {
                entry.directoryTreeViewModel.uncollectNote(menu)
            } else {
                entry.directoryTreeViewModel.collectNote(menu)
            }
        } else {
            ToastUtils.show(R.string.verse_network_error, 1)
        }
    }
}
