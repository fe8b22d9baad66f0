/*
 * Contract a tree item exposes: an integer id, a display title and its child count.
 */
package app.tree

interface TreeItem {

    fun id(): Int
    fun nodeTitle(): String
    fun childCount(): Int
}
