/*
 * Appends a tree's visible nodes depth-first in pre-order and recurses only into expanded
 * children; the starting node itself is never added.
 */
package app.tree

internal object TreeFlattener {

    fun <T : TreeItem> flattenInto(node: TreeNode<T>, result: ArrayList<TreeNode<T>>) {
        for (child in node.children) {
            result.add(child)
            if (child.isExpanded) {
                flattenInto(child, result)
            }
        }
    }
}
