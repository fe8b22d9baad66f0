/*
 * A closed set of menu requests that the directory tree raises. Each variant carries only the data
 * its menu needs, so a `when` expression over the sealed class covers every case without an else
 * branch.
 */
package com.obnevio.verse.main

import android.view.View
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode

/**
 * The menus the tree asks its fragment to show.
 */
sealed class DirectoryTreeMenuEvent {
    class ItemAddBottomSheet(val item: DirectoryTreeItem) : DirectoryTreeMenuEvent()

    class ItemAddMenu(val item: DirectoryTreeItem) : DirectoryTreeMenuEvent()

    /**
     * Carries both the node as it was (oldItem) and as it is now (currentItem), plus the secondary
     * tree type.
     */
    class ItemDeleteMenu(
        val oldItem: NoteTreeNode,
        val currentItem: NoteTreeNode,
        val secondaryTreeType: DirectoryTreeType
    ) : DirectoryTreeMenuEvent()

    class ItemMoreMenu(val item: NoteTreeNode) : DirectoryTreeMenuEvent()

    class SharedOperationsDeleteDialog(val item: NoteTreeNode) : DirectoryTreeMenuEvent()

    class SharedOperationsActionSheet(val item: NoteTreeNode) : DirectoryTreeMenuEvent()

    class SharedNoteListMoreMenu(val spaceId: String) : DirectoryTreeMenuEvent()

    /**
     * handleType is a plain Int whose meaning is decided by the receiver.
     */
    class SharedNoteListOperationDialog(val spaceId: String, val handleType: Int) : DirectoryTreeMenuEvent()

    class SharedNoteListOperationActionSheet(val item: DirectoryTreePage) : DirectoryTreeMenuEvent()

    /**
     * anchor is nullable. showSharePage and showEnterpriseAi are passed through to the menu that
     * gets shown.
     */
    class SuperNoteMoreMenu(
        val item: NoteTreeNode,
        val anchor: View?,
        val showSharePage: Boolean,
        val showEnterpriseAi: Boolean
    ) : DirectoryTreeMenuEvent()
}
