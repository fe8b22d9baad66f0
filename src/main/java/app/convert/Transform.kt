/*
 * Generic type with no members, taking input P and producing output Q.
 */
package app.convert

interface Transform<in P, out Q>
