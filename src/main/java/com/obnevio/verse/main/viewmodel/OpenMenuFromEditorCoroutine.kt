/*
 * Opens the menu from a ready-made DirectoryTreeNoteMenu supplied by the editor, taking the same
 * state-then-observer steps as the tree path without resolving a node.
 */
package com.obnevio.verse.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.main.model.VerseMainState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OpenMenuFromEditorCoroutine(
    private val viewModel: DirectoryTreeViewModel,
    private val menu: DirectoryTreeNoteMenu
) {
    /**
     * Not suspend: it only sets state and launches the observer, then returns.
     */
    operator fun invoke() {
        viewModel.selectedNodeState.value = VerseMainState.DirectoryTreeMenu(menu)
        val spaceGuid = menu.spaceGuid
        val guid = menu.noteGuid
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            NotePermissionObserverCoroutine(viewModel, spaceGuid, guid).invoke()
        }
    }
}
