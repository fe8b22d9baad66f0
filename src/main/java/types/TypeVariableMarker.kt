package types

/**
 * An empty marker for type variables, whose variance TypeSystemContext.getVariance reports.
 */
interface TypeVariableMarker {
}
