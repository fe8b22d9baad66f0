/*
 * Defines the row holder that tree adapters bind. Subclasses expose optional views for the expand
 * icon, leaf icon, title and check area, which the adapter wires up and shows or hides, and they
 * fill their own views in bindNode or, for partial updates, in bindPayloads.
 */
package com.obnevio.verse.tag.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.tree.TreeItem
import app.tree.TreeNode

@StabilityInferred(parameters = 0)
abstract class BaseTreeViewHolder<T : TreeItem>(
    group: ViewGroup
) : RecyclerView.ViewHolder(group){

    /**
     * 展开图标的view，可为null
     */
    abstract fun getExpandedIcon(): View?

    /**
     * 标题的的view，可为null
     */
    open fun getTitleView(): View? {
        return null
    }

    /**
     * 点击区域的view，可为null
     */
    open fun getCheckView(): View? {
        return null
    }

    /**
     * 是子节点的时候，显示的图标的view，可为null
     */
    abstract fun getCollapsedIcon(): View?

    /**
     * 对 node 数据进行绑定到 viewHolder 的 view 上
     */
    open fun bindNode(node: TreeNode<T>?) {}
    open fun bindPayloads(payloads: List<Any>) {}
}
