package tagtree

import app.tree.TreeItem

/**
 * What a node of the tag tree shows: its id, title, emoji and child count, and the object it was
 * made from.
 */
interface TagTreeNodeData : TreeItem {

    fun nodeEmoji(): String

    fun <T> getOriginData(): T?
}
