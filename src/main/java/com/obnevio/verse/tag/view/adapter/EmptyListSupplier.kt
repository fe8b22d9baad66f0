/*
 * Supplies a new, empty mutable list of tree nodes each time it is invoked.
 */
package com.obnevio.verse.tag.view.adapter

import app.tree.TreeItem
import app.tree.TreeNode

object EmptyListSupplier : () -> MutableList<TreeNode<TreeItem>> {
    override fun invoke(): MutableList<TreeNode<TreeItem>> = mutableListOf()
}
