/*
 * Enumerates account tiers and converts each to a lowercase string through toStringValue.
 */
package account2

enum class AccountType {
    BASIC,
    PLUS,
    PREMIUM,
    BUSINESS,
    PRO;

    fun toStringValue(): String {
        // BASIC matches no branch and keeps this default; PRO yields "professional".
        var value = "basic"
        when (this) {
            AccountType.PLUS -> value = "plus"
            AccountType.PREMIUM -> value = "premium"
            AccountType.BUSINESS -> value = "business"
            AccountType.PRO -> value = "professional"
            else -> {}
        }
        return value
    }
}
