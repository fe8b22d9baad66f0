/*
 * Handles the "more" button on a tag tree row. While online, it opens a TagOperatePopup anchored
 * to the clicked view. The chosen operation either opens the fragment's delete dialog or opens a
 * rename dialog. When the rename is confirmed, the node is updated through the tag view model and
 * tree adapter.
 */
package com.obnevio.verse.tag.view

import android.os.Bundle
import android.view.View
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.tag.data.model.bean.LabelItemBean
import com.obnevio.verse.tag.view.dialog.TagOperatePopup
import com.obnevio.verse.tag.view.dialog.TagRenameDialogFragment
import com.obnevio.verse.utils.NetworkMonitor
import logging.Logger
import tagtree.TagTreeNodeData
import app.tree.NodeViewBinder
import app.tree.TreeNode

class TreeNodeMoreClickListener(private val fragment: VerseTagFragment) :
    NodeViewBinder<TagTreeNodeData> {

    override fun bind(
        view: View,
        data: TreeNode<TagTreeNodeData>,
        position: Int
    ) {
        Logger.d("onClickTreeNodeMore")
        // Connectivity is checked before the popup opens, so no operation menu appears while
        // offline.
        if (!NetworkMonitor.isConnected) {
            ToastUtils.showResource(R.string.verse_network_error, 1)
            return
        }

        TagOperatePopup(fragment.requireContext()) {
            // The lambda's receiver is the chosen operation.
            when (this) {
                TagOperatePopup.TagOperation.TAG_DELETE -> {
                    VerseTagFragment.showDeleteDialog(fragment, data)
                }
                TagOperatePopup.TagOperation.TAG_RENAME -> {
                    showRenameDialog(fragment, data, position)
                }
                else -> {
                    // Any operation other than rename or delete also opens the delete dialog.
                    VerseTagFragment.showDeleteDialog(fragment, data)
                }
            }
        }.showAtAnchor(view)
    }

    private fun showRenameDialog(
        fragment: VerseTagFragment,
        data: TreeNode<TagTreeNodeData>,
        position: Int
    ) {
        // An emoji is read only when the node data is a LabelItemBean; any other data, or null
        // data, gives an empty string, and a null title also becomes an empty string.
        val emoji = (data.data as? LabelItemBean)?.nodeEmoji() ?: ""
        val nodeName = data.data?.nodeTitle() ?: ""
        TagRenameDialogFragment()
            .apply {
                // The dialog receives an operation code and the node's current emoji and name
                // under these string keys.
                arguments = Bundle().apply {
                    putInt("OPERATE_KEY", 102)
                    putString("EMOJI_KEY", emoji)
                    putString("NODE_NAME_KEY", nodeName)
                }
                // The listener's emoji and name parameters are the confirmed values and shadow the
                // outer emoji; the third argument is ignored.
                setOnConfirmListener { emoji, name, _ ->
                    if (NetworkMonitor.isConnected) {
                        // The position passed in is the one captured when the more button was
                        // clicked.
                        VerseTagFragment.getTagViewModelFor(fragment).updateNode(
                            data,
                            VerseTagFragment.getTreeAdapterFor(fragment),
                            position,
                            emoji,
                            name
                        )
                    } else {
                        ToastUtils.showResource(R.string.verse_network_error, 1)
                    }
                }
            }
            .show(fragment.childFragmentManager, "")
    }
}
