/*
 * Hands a note menu to syncNoteMenu on the directory tree view model whenever NetworkMonitor
 * reports the device as connected.
 */
package com.obnevio.verse.main.compose

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.utils.NetworkMonitor

internal class MenuNetworkHandler(private val entry: HomeBottomSheetEntry) : (DirectoryTreeNoteMenu) -> Unit {

    override fun invoke(menu: DirectoryTreeNoteMenu) {
        if (NetworkMonitor.isConnected) {
            entry.directoryTreeViewModel.syncNoteMenu(menu)
        } else {
            // Without a connection no sync is attempted, and nothing is retried; a network-error
            // toast is the only result.
            ToastUtils.show(R.string.verse_network_error, 1)
        }
    }
}
