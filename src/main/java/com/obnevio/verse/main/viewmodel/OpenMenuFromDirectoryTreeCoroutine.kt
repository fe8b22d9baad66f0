/*
 * Builds a DirectoryTreeNoteMenu for a tree node and publishes it as the selected state. It then
 * starts a permission observer on the IO dispatcher for that menu's space and note guids. Nothing
 * happens when resolveNoteGuid returns null or the second value of its pair is null.
 */
package com.obnevio.verse.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.VerseMainState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 打开菜单
 */
internal class OpenMenuFromDirectoryTreeCoroutine(
    private val viewModel: DirectoryTreeViewModel,
    private val item: NoteTreeNode
) {

    suspend operator fun invoke() {
        // Only the second value of the pair, the note guid, is used; the menu stays closed if it
        // is null.
        viewModel.resolveNoteGuid(item)?.let { pair ->
            pair.second?.let { noteGuid ->
                val menu = DirectoryTreeNoteMenu(
                    item.note.slotGuid ?: "",
                    noteGuid,
                    item.name,
                    item.note.titleOrDefault,
                    item.note.iconOrDefault,
                    true,
                    viewModel.notePath(item.note.noteGuid, noteGuid),
                    false
                )
                // The state is set before the observer starts, so an early matching event can
                // still clear it.
                viewModel.selectedNodeState.value = VerseMainState.DirectoryTreeMenu(menu)
                val spaceGuid = menu.spaceGuid
                val guid = menu.noteGuid
                // launch returns at once, so invoke does not wait for the observer, which runs in
                // viewModelScope until cancelled.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    NotePermissionObserverCoroutine(viewModel, spaceGuid, guid).invoke()
                }
            }
        }
    }
}
