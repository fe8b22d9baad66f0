/*
 * Runs as a coroutine body that deletes the note named by the menu through the view model and,
 * once the deletion succeeds, drops the tree's current selection.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import kotlinx.coroutines.CoroutineScope
import logging.Logger

internal class ConfirmDeleteNoteContinuation(private val viewModel: DirectoryTreeViewModel, private val menu: DirectoryTreeNoteMenu) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "confirmDeleteNote guid: " + menu.noteGuid, null)
        }
        // Only a true result from disableNote clears the selected node, so a failed delete leaves
        // the selection as it was.
        val b = viewModel.disableNote(menu.spaceGuid, null, menu.noteGuid, null, true)
        if (b) {
            viewModel.clearSelectedNode()
        }
    }
}
