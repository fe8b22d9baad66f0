/*
 * Reloads a tree node's children from the repository on the IO dispatcher and wraps each result in
 * a new child node. It then replaces the node's children, expands the node in the adapter, and
 * runs the optional callback.
 */
package com.obnevio.verse.tag.viewmodel

import com.obnevio.verse.tag.data.model.bean.LabelItemBean
import com.obnevio.verse.tag.view.adapter.TagTreeAdapter
import com.obnevio.verse.tag.view.bean.VerseTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tagtree.TagTreeNodeData
import app.tree.TreeNode

class LoadChildrenNodeAction(
    private val node: TreeNode<TagTreeNodeData>,
    private val adapter: TagTreeAdapter,
    private val afterEvent: (() -> Unit)?,
    private val model: VerseTagViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tags = withContext(Dispatchers.IO) {
            // Falls back to an empty name when the node has no VerseTag data or no full name.
            model.verseTagRepository.buildTagTree(
                node.id,
                node.data?.getOriginData<VerseTag>()?.tagFullName ?: "",
                false
            ).map {
                TreeNode<TagTreeNodeData>().apply {
                    setData(LabelItemBean().apply { data = it })
                    parent = node
                }
            }
        }
        // Clearing before adding replaces the old children rather than duplicating them on a
        // reload.
        node.children.clear()
        node.children.addAll(tags)
        node.resetIndex()
        adapter.expandNode(node)
        afterEvent?.invoke()
    }
}
