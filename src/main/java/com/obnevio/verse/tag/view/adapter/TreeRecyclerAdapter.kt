/*
 * Adapter base that shows a tree as a flat list of its visible nodes and keeps that list in step
 * with expand, collapse and remove operations. The private nodes list is the single source of
 * positions; subclasses reach it through getNodes and supply holders through createNodeViewHolder
 * and bindNodeViewHolder. On each bind the adapter indents the row by depth, wires the row, title,
 * check and expand clicks, and sets icon visibility before and after the subclass bind. Expanding
 * inserts a node's visible descendants right after it, collapsing and removing take them out, and
 * each change is reported with the matching notifyItem call.
 */
package com.obnevio.verse.tag.view.adapter

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import helper.android.display.DensityUtils
import app.tree.NodeBinder
import app.tree.NodeEventListener
import app.tree.NodeViewBinder
import tree.flattenInto
import app.tree.TreeItem
import app.tree.TreeNode
import app.tree.TreeViewer
import logging.Logger

@StabilityInferred(parameters = 0)
abstract class TreeRecyclerAdapter<T : TreeItem>(
    treeDisplayParams: TreeViewer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 保存的是打平树结构之后的node列表
    private val nodes = mutableListOf<TreeNode<T>>()

    /**
     * Listeners are optional; a null one makes the matching click do nothing.
     */
    private var itemClickListener: NodeBinder<T>? = null
    private var itemExpandListener: NodeEventListener<T>? = null
    private var itemLongClickListener: NodeViewBinder<T>? = null

    /**
     * Queried on every bind for the indentation step and the right-edge limit.
     */
    private var displayParams = treeDisplayParams

    fun setItemClickListener(listener: NodeBinder<T>?) {
        itemClickListener = listener
    }

    fun setItemExpandListener(listener: NodeEventListener<T>?) {
        itemExpandListener = listener
    }

    fun setItemLongClickListener(listener: NodeViewBinder<T>?) {
        itemLongClickListener = listener
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from createNodeViewHolder, which returns a BaseTreeViewHolder, so
        // this cast matches.
        holder as BaseTreeViewHolder<T>
        val node = nodes[position]

        val depth = node.depth

        // Cleared before its sizes are read for this row.
        displayParams.clear()

        holder.itemView.apply {
            val left = displayParams.getSize()
            // Indentation grows by one step per level below the top: a size of 20 at depth 3 gives
            // 40, and at depth 1 it is 0.
            val paddingAll = left * (depth - 1)
            var paddingLeft = paddingAll
            // When getChildCount() minus the indentation falls below getPosition(), the padding is
            // capped to their difference instead: a childCount of 100, an indentation of 40 and a
            // position of 70 give 30.
            if (displayParams.getChildCount() - paddingAll < displayParams.getPosition()) {
                //靠近右侧就应该向左区移动一些
                paddingLeft = displayParams.getChildCount() - displayParams.getPosition()
            }
            setPadding(paddingLeft, 0, 0, 0)
            displayParams.getChildCount()

            // Holders are recycled, so any translation or background left over from a previous row
            // is reset.
            translationZ = 0f
            translationX = 0f
            translationY = 0f

            background = null
        }

        // The listeners capture this bind's position and node, and they are replaced on every
        // bind.
        holder.itemView.setOnClickListener {
            onItemClick(
                position,
                node,
                holder,
                this
            )
        }
        // Title taps are forwarded to the row so the title area acts like the row itself.
        holder.getTitleView()?.setOnClickListener {
            holder.itemView.performClick()
        }
        holder.getTitleView()?.setOnLongClickListener {
            holder.itemView.performLongClick()
        }
        holder.getCheckView()?.setOnClickListener(TreeNodeClickListener(position, node, holder, this))

        val treeIcon = holder.getExpandedIcon()
        treeIcon?.let {
            val stripe = DensityUtils.dpToPx(12) // 放大的宽高
            val parent = (it.parent as View) // 获取父视图
            // 扩大展开图标的点击区域
            parent.post {
                val rect = Rect()
                it.getHitRect(rect)
                rect.left -= stripe
                rect.top -= stripe
                rect.right += stripe
                rect.bottom += stripe
                parent.touchDelegate = TouchDelegate(rect, it)
            }
            val toggleListener =
                View.OnClickListener { onExpandClick(position, node, holder, this@TreeRecyclerAdapter) }
            it.setOnClickListener(toggleListener)
        }

        holder.getExpandedIcon()?.visibility = if (!node.isLeaf) View.VISIBLE else View.GONE
        holder.getCollapsedIcon()?.visibility = if (node.isLeaf) View.VISIBLE else View.GONE

        bindNodeViewHolder(nodes[position], holder)

        // The icons are set again after the subclass bind, so they end in this state whatever
        // bindNodeViewHolder does; the expand icon's selected state mirrors isExpanded.
        val boundNode = nodes[position]
        holder.getExpandedIcon()?.let {
            it.visibility = if (!boundNode.isLeaf) View.VISIBLE else View.GONE
            it.isSelected = boundNode.isExpanded
        }
        holder.getCollapsedIcon()?.let {
            it.visibility = if (boundNode.isLeaf) View.VISIBLE else View.GONE
        }
    }

    final override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createNodeViewHolder(parent, viewType)
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as BaseTreeViewHolder<T>
        // A non-empty payload list means a partial update, handled by bindPayloads alone without
        // re-running the full bind; an empty list goes through super, which calls the two-argument
        // onBindViewHolder.
        if (payloads.isNotEmpty()) {
            nodes[position]
            holder.bindPayloads(payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    final override fun getItemCount(): Int {
        return nodes.size
    }

    /**
     * Notify the adapter of changes at a list of positions.
     *
     * @param positions The list of positions that have changed.
     */
    fun notifyPositions(positions: List<Int>) {
        // Positions outside the current rows are skipped.
        positions.forEach { position ->
            if (isValidPosition(position)) {
                notifyItemChanged(position)
            }
        }
    }

    fun removeNode(node: TreeNode<T>, onParentChanged: ((TreeNode<T>) -> Unit)?) {
        val parentNode = node.parent
        val startIndex = nodes.indexOf(node)
        if (isValidPosition(startIndex)) {
            nodes.removeAt(startIndex)  // 删除当前节点
            // An expanded parent also has its visible descendants on screen, so they are gathered
            // and removed too: a node at 5 with two children, one of them expanded with three
            // descendants added by flattenInto, removes rows 5 to 10 as one range of 6.
            if (node.isExpanded && !node.isLeaf) {
                //要删除的节点包含子节点
                val childList = mutableListOf<TreeNode<T>>()
                node.children.forEach {
                    //得到所有要删除的子节点
                    childList.add(it)
                    if (it.isExpanded) {
                        it.flattenInto(childList)
                    }
                }
                nodes.removeAll(childList)
                notifyItemRangeRemoved(startIndex, childList.size + 1)
            } else {
                notifyItemRemoved(startIndex)
            }
        }
        // The parent is updated even when the node had no row. The node is dropped from the
        // parent's children, the callback sees the parent before a now-empty parent is collapsed,
        // and the parent's row is redrawn if it is visible.
        if (parentNode != null) {
            //修改父节点和同胞节点数据
            parentNode.children.remove(node)
            val childSize = parentNode.children.size
            onParentChanged?.invoke(parentNode)
            if (childSize == 0) {
                parentNode.isExpanded = false
            }
            val index = nodes.indexOf(parentNode)
            if (isValidPosition(index)) {
                notifyItemChanged(index)
            }
        }
    }

    abstract fun bindNodeViewHolder(
        node: TreeNode<T>,
        holder: BaseTreeViewHolder<T>
    )

    abstract fun createNodeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseTreeViewHolder<T>

    /**
     * indexOf returns -1 for an absent node, and -1 fails this check.
     */
    protected fun isValidPosition(position: Int) = position in nodes.indices

    /**
     * The node is marked expanded even when it has no row. Its children, plus the visible subtrees
     * of expanded children, are then inserted right after it by insertNodes.
     */
    fun expandNode(rootNode: TreeNode<T>) {
        rootNode.isExpanded = true
        val rootIndex = nodes.indexOf(rootNode)
        if (isValidPosition(rootIndex)) {
            notifyItemChanged(rootIndex)
        }

        val expandNodeList = mutableListOf<TreeNode<T>>()

        rootNode.children.forEach {
            expandNodeList.add(it)
            if (it.isExpanded) {
                //将节点打平为List添加到展开列表中
                it.flattenInto(expandNodeList)
            }
        }
        insertNodes(rootNode, expandNodeList)
    }

    private fun insertNodes(node: TreeNode<T>, list: MutableList<TreeNode<T>>) {
        val addIndex = nodes.indexOf(node)
        val startIndex = addIndex + 1
        // A node not in the list gives no position, so nothing is inserted for it.
        if (isValidPosition(addIndex)) {
            // Rows go directly below the node: a node at 3 with 4 new rows fills positions 4 to 7.
            nodes.addAll(startIndex, list)
            notifyItemRangeInserted(startIndex, list.size)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "addNodesInner success! index = $startIndex , list size = ${list.size}", null)
            }
        } else {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "addNodesInner exception! index = $startIndex", null)
            }
        }
    }

    @StabilityInferred(parameters = 0)
    class TreeNodeItemCallBack<T : TreeItem>(
        private val oldList: List<TreeNode<T>>,
        private val newList: List<TreeNode<T>>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Rows match only when both id and maxDepth agree; in TagTreeAdapter maxDepth is also the
         * view type, so a change of it is treated as a new item rather than a content change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldNode: TreeNode<T> = oldList[oldItemPosition]
            val newNode: TreeNode<T> = newList[newItemPosition]
            return (oldNode.maxDepth == newNode.maxDepth &&
                    oldNode.id == newNode.id)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].isSameData(newList[newItemPosition])
        }
    }

    protected fun getNodes() = nodes

    companion object {
        @JvmStatic
        fun <T : TreeItem> onExpandClick(
            clickPosition: Int,
            node: TreeNode<T>,
            holder: BaseTreeViewHolder<T>,
            adapter: TreeRecyclerAdapter<T>
        ) {
            // Leaf nodes ignore the toggle. The visible rows are gathered by walking three levels
            // of children explicitly and handing deeper expanded nodes to flattenInto.
            if (!node.isLeaf) {
                // 切换展开状态
                node.isExpanded = !node.isExpanded
                val changeNodesList = mutableListOf<TreeNode<T>>()
                if (node.isExpanded) {
                    // Only a node with index 0 gets its rows inserted here, followed by onSelect;
                    // for any other node the expand listener's onExpand is called, and this method
                    // inserts no rows.
                    if (node.index == 0) {
                        node.children.forEach {
                            changeNodesList.add(it)
                            if (it.isExpanded) {
                                it.children.forEach { node2 ->
                                    changeNodesList.add(node2)
                                    if (node2.isExpanded) {
                                        node2.children.forEach { node3 ->
                                            changeNodesList.add(node3)
                                            if (node3.isExpanded) {
                                                node3.flattenInto(changeNodesList)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        adapter.insertNodes(node, changeNodesList)
                        adapter.itemExpandListener?.onSelect(node)
                    } else {
                        adapter.itemExpandListener?.onExpand(node)
                    }
                } else {
                    node.children.forEach {
                        changeNodesList.add(it)
                        if (it.isExpanded) {
                            it.children.forEach { node2 ->
                                changeNodesList.add(node2)
                                if (node2.isExpanded) {
                                    node2.children.forEach { node3 ->
                                        changeNodesList.add(node3)
                                        if (node3.isExpanded) {
                                            node3.flattenInto(changeNodesList)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Removal starts right below the node; when the node is the last row,
                    // startIndex equals the row count, so nothing is removed and the case is only
                    // logged.
                    val startIndex = adapter.nodes.indexOf(node) + 1
                    if (startIndex in 0 until adapter.nodes.size) {
                        // removeAll drops every row equal to a gathered node, and the notification
                        // reports them as changeNodesList.size rows starting at startIndex.
                        adapter.nodes.removeAll(changeNodesList)
                        adapter.notifyItemRangeRemoved(startIndex, changeNodesList.size)
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(
                                3,
                                "removeNodesInner success! index = $startIndex , list size = ${changeNodesList.size}",
                                null
                            )
                        }
                    } else {
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "removeNodesInner exception,index = $startIndex", null)
                        }
                    }
                    // onCollapse runs whether or not rows were removed.
                    adapter.itemExpandListener?.onCollapse(node)
                }
                // The icon's selected state follows the new expanded state, as it does on bind.
                val treeIcon = holder.getExpandedIcon()
                treeIcon?.let {
                    treeIcon.isSelected = node.isExpanded
                }
            }
        }

        /**
         * The check view's click goes to the long-click listener with the row's check view, node
         * and position.
         */
        @JvmStatic
        fun <T : TreeItem> onItemLongClick(
            clickPosition: Int,
            node: TreeNode<T>,
            holder: BaseTreeViewHolder<T>,
            adapter: TreeRecyclerAdapter<T>
        ) {
            holder.getCheckView()?.let { adapter.itemLongClickListener?.bind(it, node, clickPosition) }
        }

        private fun <T : TreeItem> onItemClick(
            clickPosition: Int,
            clickNode: TreeNode<T>,
            holder: BaseTreeViewHolder<T>,
            adapter: TreeRecyclerAdapter<T>
        ) {
            adapter
                .itemClickListener?.let {
                    // The row view and node go to the click listener; nothing happens when none is
                    // set.
                    it.bind(holder.itemView, clickNode)
                }
        }
    }
}
