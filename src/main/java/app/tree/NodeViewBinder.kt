/*
 * Binds a tree node's data into a View and also receives an integer position.
 */
package app.tree

import android.view.View

interface NodeViewBinder<T : TreeItem> {
    fun bind(view: View, data: TreeNode<T>, position: Int)
}
