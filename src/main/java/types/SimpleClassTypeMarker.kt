/*
 * An empty marker refining SimpleTypeMarker, used where context methods need class types.
 */
package types

interface SimpleClassTypeMarker : SimpleTypeMarker {
}
