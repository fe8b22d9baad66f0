/*
 * Root marker interface with no members, extended by the other marker types.
 */
package app.markers

interface Marker
