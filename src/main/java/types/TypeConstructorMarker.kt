/*
 * The root marker for type constructors, extended by the captured, intersection and parameter
 * markers.
 */
package types

interface TypeConstructorMarker {
}
