/*
 * An ArrayList of projections that also serves as a TypeArgumentListMarker. Each override only
 * delegates to ArrayList and narrows the element type to ProjectionMarker.
 */
package types

/**
 * The capacity sets only the initial backing size, and the list starts empty.
 */
class TypeArgumentList(capacity: Int) : ArrayList<ProjectionMarker>(capacity), TypeArgumentListMarker {
    override val size: Int
        get() = super.size

    override fun contains(element: ProjectionMarker): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ProjectionMarker): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ProjectionMarker): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ProjectionMarker): Boolean {
        return super.remove(element)
    }
}
