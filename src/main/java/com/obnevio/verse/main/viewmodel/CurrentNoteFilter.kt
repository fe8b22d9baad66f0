/*
 * Predicate over tree nodes that matches accessible nodes whose note is the current one for
 * sourceGuid.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode

class CurrentNoteFilter(private val sourceGuid: String) : (NoteTreeNode) -> Boolean {
    override fun invoke(it: NoteTreeNode): Boolean {
        // Favorite entries never match.
        if (it.type == DirectoryTreeType.FAVORITE) {
            return false
        } else {
            return it.note.isCurrentNote(null, sourceGuid) && it.isAccessible
        }
    }
}
