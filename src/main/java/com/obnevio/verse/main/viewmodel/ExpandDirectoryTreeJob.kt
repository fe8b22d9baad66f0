/*
 * Runs one suspendable expand of a given tree node through the view model's tree utilities.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.main.model.NoteTreeNode

class ExpandDirectoryTreeJob(
    private val model: DirectoryTreeViewModel,
    private val item: NoteTreeNode,
) {
    suspend operator fun invoke() {
        model.treeUtils.expandItem(item)
    }
}
