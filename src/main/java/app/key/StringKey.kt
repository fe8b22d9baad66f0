/*
 * Qualifier whose identity is its string: it equals only another StringKey with the same value,
 * hashes that value, and prints it bare.
 */
package app.key

class StringKey(
    override val value: String
) : Qualifier {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringKey) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
