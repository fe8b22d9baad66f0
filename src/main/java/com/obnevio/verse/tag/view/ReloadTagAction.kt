/*
 * Removes the given tag tree node through the fragment's tag view model and tree adapter when
 * invoked, or shows a network error toast instead when offline.
 */
package com.obnevio.verse.tag.view

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor
import tagtree.TagTreeNodeData
import app.tree.TreeNode

private class ReloadTagAction(
    private val fragment: VerseTagFragment,
    private val data: TreeNode<TagTreeNodeData>
) : () -> Unit {
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            fragment.tagViewModel
                .removeNode(data, fragment.treeAdapter)
        } else {
            ToastUtils.a(R.string.verse_network_error, 1)
        }
    }
}
