/*
 * An empty marker for captured types, and a kind of type constructor marker.
 */
package types

interface CapturedTypeMarker : TypeConstructorMarker {
}
