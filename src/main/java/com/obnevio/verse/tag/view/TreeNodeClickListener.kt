/*
 * Starts a tag search when a row in the tag tree is clicked. It checks connectivity and fragment
 * attachment first, then reads the node's VerseTag and searches by its full name.
 */
package com.obnevio.verse.tag.view

import android.view.View
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.tag.view.bean.VerseTag
import com.obnevio.verse.utils.NetworkMonitor
import logging.Logger
import tagtree.TagTreeNodeData
import app.tree.NodeBinder
import app.tree.TreeNode

/**
 * 标签树列表中点击Item回调
 */
class TreeNodeClickListener(private val fragment: VerseTagFragment) :
    NodeBinder<TagTreeNodeData> {

    override fun bind(
        view: View,
        data: TreeNode<out TagTreeNodeData>
    ) {
        Logger.d("onClickTreeNode")
        if (!NetworkMonitor.isConnected) {
            ToastUtils.showResource(R.string.verse_network_error, 1)
            // When offline, a toast is shown and no search starts.
            return
        }
        // A fragment without a context is not attached, so the click is dropped.
        fragment.context ?: return

        // Nodes whose data is missing or yields no VerseTag are ignored.
        data.data?.getOriginData<VerseTag>()?.also {
            Logger.d("tagName：${it.tagName},tagFullName:${it.tagFullName}")
            // The full tag name is used, not the short name.
            VerseTagFragment.getSearchViewModelFor(fragment).searchTag(it.tagFullName)
        }
    }
}
