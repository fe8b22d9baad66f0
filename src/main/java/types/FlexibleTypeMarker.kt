/*
 * An empty marker for flexible types, which here extend SimpleTypeMarker.
 */
package types

interface FlexibleTypeMarker : SimpleTypeMarker {
}
