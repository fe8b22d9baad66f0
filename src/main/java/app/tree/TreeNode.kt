/*
 * Generic tree node whose depth, leaf status and id are computed on every access from the parent
 * chain and the wrapped item.
 */
package app.tree

/**
 * 树节点模型。
 * [data] 为业务数据；[children] 子节点列表；[parent] 父节点；[isExpanded] 是否展开；
 * [index] 树形结构中的下标；[depth] 节点深度；[maxDepth] 最大层级。
 */
class TreeNode<T : TreeItem> {

    var data: T? = null
        private set
    /** 子节点列表 */
    val children = arrayListOf<TreeNode<T>>()
    var parent: TreeNode<T>? = null
    var isExpanded = false
    var index = -1
        private set
    /**
     * Walks up to the root on each read: the root is 1, its child 2, a grandchild 3.
     */
    val depth: Int
        get() = if (parent == null) 1 else parent!!.depth + 1
    var maxDepth = 3

    /**
     * A node with null data is never a leaf, because null compared with 0 is false.
     */
    val isLeaf: Boolean
        get() = children.isNullOrEmpty() && data?.childCount() == 0

    val id: Int
        get() = data?.id() ?: 0

    fun isSameData(node: TreeNode<T>): Boolean {
        val newData = node.data
        return this.data != null && newData != null && this.data == newData
    }

    /**
     * T is erased, so a wrong item type is not caught here but only where data is later used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun setData(item: TreeItem?) {
        data = item as T?
    }

    fun resetIndex() {
        index = 0
    }
}
