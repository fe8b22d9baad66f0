/*
 * Opens a directory tree item's note in the home fragment if the note still exists, or removes the
 * item and shows a notice if it does not. Only NoteTreeNode items are acted on, and table view
 * nodes and other types are ignored. The existence check is a suspend call on the directory tree
 * view model, so this function must be called from a coroutine.
 */
package com.obnevio.verse.main

import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.TableViewNode
import com.obnevio.verse.widget.VerseAlertDialog

internal suspend fun showSuperNoteCoroutine(
    directoryTreeItem: DirectoryTreeItem,
    fragment: DirectoryTreeFragment,
    isCreate: Boolean
) {
    when (directoryTreeItem) {
        is NoteTreeNode -> {
            if (fragment.directoryTreeViewModel.checkNoteExists(directoryTreeItem)) {
                // If both guids are null, the note is not opened and nothing is shown.
                directoryTreeItem.note.guidOrNoteGuid?.let {
                    (fragment.requireActivity().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment).showNote(
                        NoteStackItem(
                            noteGuid = it,
                            spaceGuid = directoryTreeItem.name,
                            title = directoryTreeItem.note.title,
                            noteInDirectoryTreeType = directoryTreeItem.type,
                            noteIcon = directoryTreeItem.note.iconOrDefault,
                            isCreate = isCreate,
                            noteType = directoryTreeItem.note.type ?: NoteType.COMMON_NOTE,
                            shareFromGuid = if (directoryTreeItem.type == DirectoryTreeType.DEFAULT_SHARE) {
                                // For a note reached through the default share section, the root
                                // node's note guid is passed as the share source. Every other type
                                // passes null.
                                directoryTreeItem.rootNode.note.noteGuid
                            } else {
                                null
                            }
                        )
                    )
                }
            } else {
                fragment.directoryTreeViewModel.removeSharedNoteItem(directoryTreeItem)
                VerseAlertDialog.AlertBuilder()
                    .apply {
                        // The back key and touches outside cannot close the alert, so it closes
                        // only through its single button.
                        disableCancelable()
                        disableCanceledOnTouchOutside()
                        setMessage(R.string.shared_note_deleted_content)
                        setSingleButton(listener = SharedNoteDeletedDismissAction)
                    }.show(manager = fragment.childFragmentManager)
            }
        }

        is TableViewNode -> {
            // 选中tableView不显示内容页
        }

        else -> {}
    }
}
