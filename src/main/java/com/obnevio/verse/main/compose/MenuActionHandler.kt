/*
 * Routes a note menu action to the directory tree view model's onNoteAction, but only while
 * NetworkMonitor reports a connection.
 */
package com.obnevio.verse.main.compose

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.utils.NetworkMonitor

internal class MenuActionHandler(private val entry: HomeBottomSheetEntry) : (DirectoryTreeNoteMenu) -> Unit {

    override fun invoke(menu: DirectoryTreeNoteMenu) {
        if (NetworkMonitor.isConnected) {
            entry.directoryTreeViewModel.onNoteAction(menu)
        } else {
            // When offline, the menu is not passed on or kept for later; the user sees only the
            // network-error toast.
            ToastUtils.show(R.string.verse_network_error, 1)
        }
    }
}
