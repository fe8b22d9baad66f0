/*
 * Lambda-friendly binder; its in-variance lets one binder serve nodes of item subtypes.
 */
package app.tree

import android.view.View

fun interface NodeBinder<in T : TreeItem> {
    fun bind(view: View, data: TreeNode<out T>)
}
