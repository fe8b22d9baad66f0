/*
 * Deletes a tag node after a check that runs on the IO dispatcher. Only a true result sets the
 * flag, removes the node from the adapter and may post the empty-list state. Any other result
 * posts a failure message, and any throwable is logged.
 */
package com.obnevio.verse.tag.viewmodel

import androidx.compose.animation.ExceptionLogger
import com.obnevio.verse.tag.data.model.bean.LabelItemBean
import com.obnevio.verse.tag.view.adapter.TagTreeAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import tagtree.TagTreeNodeData
import app.tree.TreeNode

class RemoveNodeAction(
    private val node: TreeNode<TagTreeNodeData>,
    private val model: VerseTagViewModel,
    private val adapter: TagTreeAdapter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Nodes without LabelItemBean data, or with null data, are skipped with no update at
            // all.
            val data = (node.data as? LabelItemBean)?.data ?: return
            val ret = withContext(Dispatchers.IO, RemoveNodeSuccessCheck(model, data))
            if (ret == true) {
                model.getFlagLiveData().postValue(true)
                adapter.removeNode(node, ChildCountUpdater)
                // Posts the no-label state once the adapter holds no more items than the model's
                // item count.
                if (adapter.itemCount <= model.itemCount) {
                    model.postNoLabelItem()
                }
            } else {
                model.getQueryLiveData().postValue("删除失败")
            }
        } catch (e: Throwable) {
            // 6 is the error log level
            if (Logger.isLoggable(6, null)) {
                ExceptionLogger.logWithError("removeNode exception ", e, 6, null)
            }
        }
    }

}
