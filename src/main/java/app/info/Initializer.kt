/*
 * Contract for a component exposing one setup method, initialize.
 */
package app.info

public interface Initializer {
    public fun initialize()
}
