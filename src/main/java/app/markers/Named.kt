/*
 * Empty marker interface refining Identifiable alongside Entity, with no members.
 */
package app.markers

interface Named : Identifiable
