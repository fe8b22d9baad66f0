/*
 * An empty marker for argument lists, which TypeArgumentList implements for index-based lookup.
 */
package types

interface TypeArgumentListMarker {
}
