/*
 * Copies a tree node's current child count onto its underlying VerseTag, and changes nothing when
 * the node carries no such tag.
 */
package com.obnevio.verse.tag.viewmodel

import com.obnevio.verse.tag.view.bean.VerseTag
import app.tree.TreeNode
import tagtree.TagTreeNodeData

internal object ChildCountUpdater : (TreeNode<TagTreeNodeData>) -> Unit {
    override fun invoke(it: TreeNode<TagTreeNodeData>) {
        val count = it.children.size
        it.data?.getOriginData<VerseTag>()?.let { tag->
            tag.childCount = count
        }
    }
}
