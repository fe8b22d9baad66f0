/*
 * Coroutine body that expands a note node inside the helper's flat rawList. It marks the node
 * expanded, replaces both its child items and its note's child records with the given list, and
 * inserts that list right after the node; a node missing from rawList is only logged.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.datalayer.model.note.NoteChild
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.CoroutineScope
import logging.Logger

internal class ExpandDirectoryTreeCoroutine(
    private val helper: DirectoryTreeListHelper,
    private val item: NoteTreeNode,
    private val list: List<DirectoryTreeItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val position = helper.rawList.indexOf(item)
        if (position == -1) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "expandDirectoryTree not find in list", null)
            }
            return
        }
        // 添加到列表中
        item.expanded = true
        item.children.clear()
        item.children.addAll(list)
        item.note.children.clear()
        // Only NoteTreeNode items become note child records, so other item kinds are shown but not
        // recorded on the note.
        list.forEach {
            if (it is NoteTreeNode) {
                item.note.children.add(NoteChild.fromNote(it.note))
            }
        }
        item.refresh()
        // Children go directly after the node, e.g. a node at index 4 puts the first child at
        // index 5.
        helper.rawList.addAll(position + 1, list)
    }
}
