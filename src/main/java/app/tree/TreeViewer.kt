/*
 * Contract that reports sizes, a child count and a position, and supports clearing.
 */
package app.tree

interface TreeViewer {

    fun getSize(): Int
    fun getChildCount(): Int
    fun clear()
    fun getPosition(): Int
}
