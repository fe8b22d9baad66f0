/*
 * Extension functions on DirectoryTreeFragment that handle the DirectoryTreeMenuEvent kinds. Most
 * forward the event's node, page or nothing straight to directoryTreeViewModel. Only the
 * shared-delete case puts up a confirmation alert first, and the view model is called only after
 * the user confirms.
 */
package com.obnevio.verse.main

import android.view.View
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.widget.VerseAlertDialog

/*
 * The tree's menus (DirectoryTreeMenuEvent), each on the tree view model's actions.
 */

internal fun DirectoryTreeFragment.showItemAddMenu(asBottomSheet: Boolean, item: DirectoryTreeItem) {
    // Both add events, bottom sheet and menu, end here, and the item goes to startItemJob.
    directoryTreeViewModel.startItemJob(item)
}

internal fun DirectoryTreeFragment.showItemDelete(oldItem: NoteTreeNode, currentItem: NoteTreeNode, secondaryTreeType: DirectoryTreeType) {
    directoryTreeViewModel.handleItemUpdate(currentItem)
}

internal fun DirectoryTreeFragment.showItemMoreMenu(item: NoteTreeNode) {
    directoryTreeViewModel.handleItemUpdate(item)
}

internal fun DirectoryTreeFragment.showSharedDeleteMenu(item: NoteTreeNode) {
    VerseAlertDialog.AlertBuilder().apply {
        setTitle(item.note.titleOrDefault)
        // removeSharedNoteItem runs only from the confirm button, and cancel does nothing. The
        // alert lives in childFragmentManager, so it belongs to this fragment rather than the
        // activity.
        setConfirmButton(listener = { directoryTreeViewModel.removeSharedNoteItem(item) })
        setCancelButton {}
    }.show(childFragmentManager)
}

internal fun DirectoryTreeFragment.showSharedOperationsActionSheet(item: NoteTreeNode) {
    directoryTreeViewModel.handleItemUpdate(item)
}

internal fun DirectoryTreeFragment.showSharedNoteListMoreActionSheet(spaceId: String) {
    // Only the call to expandSharedNote is made. spaceId is not passed on.
    directoryTreeViewModel.expandSharedNote()
}

internal fun DirectoryTreeFragment.showSharedNoteListOperationDialog(spaceId: String, handleType: Int) {
    // The shared list is refreshed through refreshSharedNoteListIfNeed, and that method decides
    // whether a refresh is needed.
    directoryTreeViewModel.refreshSharedNoteListIfNeed()
}

internal fun DirectoryTreeFragment.showSharedNoteListOperationActionSheet(item: DirectoryTreePage) {
    // The page the action sheet was raised for is opened directly.
    directoryTreeViewModel.openPage(item)
}

internal fun DirectoryTreeFragment.showSuperNoteMoreActionSheet(
    item: NoteTreeNode,
    anchor: View?,
    showSharePage: Boolean,
    showEnterpriseAi: Boolean
) {
    directoryTreeViewModel.handleItemUpdate(item)
}
