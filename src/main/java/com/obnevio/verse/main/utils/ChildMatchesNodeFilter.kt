/*
 * Predicate that keeps a note child only when its noteGuid equals the noteGuid of the given tree
 * node's note, which is read on each call.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.datalayer.model.note.NoteChild
import com.obnevio.verse.main.model.NoteTreeNode

internal class ChildMatchesNodeFilter(private val node: NoteTreeNode) : (NoteChild) -> Boolean {
    override fun invoke(child: NoteChild) = child.noteGuid == node.note.noteGuid
}
