/*
 * An empty marker for intersections, which TypeSystemContext.getIntersectionTypes takes as input.
 */
package types

interface IntersectionMarker : TypeConstructorMarker {
}
