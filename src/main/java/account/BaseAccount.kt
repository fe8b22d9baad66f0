package account

/**
 * What every account exposes: its user id and whether it is a business account, and if so
 * whether it runs unrestricted.
 */
interface BaseAccount {
    val userId: Int
    val isBusinessAccount: Boolean
    val isUnrestricted: Boolean
}
