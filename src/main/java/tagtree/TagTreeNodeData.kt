package tagtree

/**
 * What a node of the tag tree shows: its id, title, emoji and child count, and the object it was
 * made from.
 */
interface TagTreeNodeData {

    fun id(): Int

    fun nodeTitle(): String

    fun nodeEmoji(): String

    fun childCount(): Int

    fun <T> getOriginData(): T?
}
