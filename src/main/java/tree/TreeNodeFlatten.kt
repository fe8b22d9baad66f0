package tree

import app.tree.TreeItem
import app.tree.TreeNode

/**
 * Appends the node's children depth-first in display order, descending only into expanded ones.
 */
fun <T : TreeItem> TreeNode<T>.flattenInto(result: MutableList<TreeNode<T>>) {
    for (child in children) {
        result.add(child)
        if (child.isExpanded) {
            child.flattenInto(result)
        }
    }
}
