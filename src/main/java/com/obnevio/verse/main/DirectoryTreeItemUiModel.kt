package com.obnevio.verse.main

import com.obnevio.verse.main.model.NoteTreeNode

/**
 * An add request from the tree: [item] says what is added, [data] where it goes.
 */
class DirectoryTreeItemUiModel<T>(val key: T, val item: Any?, data: VerseNotebookHolder?) {
    var data: VerseNotebookHolder? = data
        private set

    fun clearData() {
        data = null
    }
}

class VerseNotebookHolder(val verseNotebook: VerseNotebook?)

class NotebookAddItem(val parentName: String?)

object NoteAddItem

/** [node] is the page added, for as long as the tree does not show it yet. */
class VerseNotebook(val noteBookID: String?, val name: String?, val node: NoteTreeNode?)

enum class VerseBaseDirectoryType {
    FOLDER,
    TRASH_FOLDER
}

internal fun NoteTreeNode.toAddModel() =
    DirectoryTreeItemUiModel<String?>(note.noteGuid, NoteAddItem, VerseNotebookHolder(VerseNotebook(note.noteGuid, note.title, this)))
