/*
 * Listens to tag tree node events: expanding a node asks the tag view model to refresh it through
 * the tree adapter, while collapse and select only log.
 */
package com.obnevio.verse.tag.view

import logging.Logger
import tagtree.TagTreeNodeData
import app.tree.NodeEventListener
import app.tree.TreeNode

class TreeNodeEventListener(private val fragment: VerseTagFragment) :
    NodeEventListener<TagTreeNodeData> {

    override fun onExpand(data: TreeNode<TagTreeNodeData>) {
        Logger.d("onLoadChildren")
        VerseTagFragment.getTagViewModelFor(fragment).refreshNode(data, VerseTagFragment.getTreeAdapterFor(fragment))
    }

    override fun onCollapse(data: TreeNode<TagTreeNodeData>) {
        Logger.d("onCollapseTreeNode")
    }

    override fun onSelect(data: TreeNode<TagTreeNodeData>) {
        Logger.d("onExpandTreeNode")
    }

}
