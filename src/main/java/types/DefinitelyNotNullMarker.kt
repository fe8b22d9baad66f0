/*
 * An empty marker refining TypeMarker, which the not-null methods of TypeSystemContext accept.
 */
package types

interface DefinitelyNotNullMarker : TypeMarker {
}
