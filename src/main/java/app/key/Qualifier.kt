/*
 * Key abstraction exposing one string value; implementations define their own equality.
 */
package app.key

interface Qualifier {
    val value: String
}
