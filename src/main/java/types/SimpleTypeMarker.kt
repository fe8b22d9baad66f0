/*
 * An empty marker between TypeMarker and the flexible and class type markers.
 */
package types

interface SimpleTypeMarker : TypeMarker {
}
