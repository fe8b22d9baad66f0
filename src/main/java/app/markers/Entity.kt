/*
 * Empty marker interface refining Identifiable, with no members of its own.
 */
package app.markers

interface Entity : Identifiable
