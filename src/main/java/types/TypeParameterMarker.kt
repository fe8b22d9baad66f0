/*
 * An empty marker for type parameters, and a kind of type constructor marker.
 */
package types

interface TypeParameterMarker : TypeConstructorMarker {
}
