/*
 * An empty marker for type projections, stored in TypeArgumentList and returned by the argument
 * getters.
 */
package types

interface ProjectionMarker {
}
