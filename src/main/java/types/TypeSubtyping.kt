/*
 * Declares a single subtype check between two simple types, which TypeSystemContext inherits.
 */
package types

interface TypeSubtyping {
    fun isSubtypeOf(subType: SimpleTypeMarker, superType: SimpleTypeMarker): Boolean
}
