/*
 * An action that takes no arguments and asks the directory tree view model to refresh the
 * directory.
 */
package com.obnevio.verse.main.compose

internal class ListRefreshAction(private val entry: HomeBottomSheetEntry) : () -> Unit {

    override fun invoke() {
        entry.directoryTreeViewModel.refreshDirectory()
    }
}
