/*
 * Per-index availability and label lookups, plus one ratio for the whole source.
 */
package app.info

public interface ValueSource {
    public fun isAvailable(index: Int): Boolean
    public fun getLabel(index: Int): String
    public fun getRatio(): Float
}
