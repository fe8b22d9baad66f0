/*
 * Variance kinds whose toString returns the stored presentation, for example "in" for IN and "out"
 * for OUT.
 */
package types

enum class Variance(private val presentation: String) {
    IN("in"), OUT("out"), INV("");
    override fun toString(): String {
        return presentation
    }
}
