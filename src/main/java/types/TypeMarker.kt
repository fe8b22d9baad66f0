/*
 * The root marker for types, extended by the simple and definitely-not-null markers.
 */
package types

interface TypeMarker {
}
