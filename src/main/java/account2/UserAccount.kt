/*
 * Declares the user id and the premium and business checks an account answers.
 */
package account2

interface UserAccount {
    fun getUserId(): Int
    fun isPremium(): Boolean
    fun isBusiness(): Boolean
}
