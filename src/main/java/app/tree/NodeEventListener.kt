/*
 * Callbacks fired when a tree node is expanded, collapsed or selected.
 */
package app.tree

interface NodeEventListener<T : TreeItem> {

    fun onExpand(node: TreeNode<T>)
    fun onCollapse(node: TreeNode<T>)
    fun onSelect(node: TreeNode<T>)
}
