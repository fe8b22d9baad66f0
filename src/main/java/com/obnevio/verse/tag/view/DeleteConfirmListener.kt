package com.obnevio.verse.tag.view

import app.tree.TreeNode
import tagtree.TagTreeNodeData

/**
 * Deletes the tapped tag node once the delete dialog is confirmed.
 */
internal class DeleteConfirmListener(
    private val fragment: VerseTagFragment,
    private val node: TreeNode<TagTreeNodeData>
) : () -> Unit {
    override fun invoke() {
        VerseTagFragment.getTagViewModelFor(fragment)
            .removeNode(node, VerseTagFragment.getTreeAdapterFor(fragment))
    }
}
