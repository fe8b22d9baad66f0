/*
 * Empty marker interface directly under Marker, extended by Entity and Named.
 */
package app.markers

interface Identifiable : Marker
