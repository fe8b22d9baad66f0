/*
 * Collapses a shared-note tree node, first cancelling and clearing viewModel.sharedNoteJob.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.main.model.DirectoryTreePage

/**
 * 折叠共享笔记节点操作
 */
suspend fun collapsedSharedNoteAction(viewModel: DirectoryTreeViewModel, node: DirectoryTreePage) {
    viewModel.sharedNoteJob?.cancel()
    viewModel.clearSharedNoteJob()
    viewModel.treeUtils.collapseSharedNote(node)
}
