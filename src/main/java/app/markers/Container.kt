/*
 * Empty marker interface with a nested Child marker; neither declares members.
 */
package app.markers

interface Container : Marker {
    interface Child : Marker
}
