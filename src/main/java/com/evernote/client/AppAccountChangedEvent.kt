/*
 * An event value naming the app's current account, compared by that account and by a refresh flag
 * that is always true.
 */
package com.evernote.client

class AppAccountChangedEvent(val currentAccount: Account) {
    private val shouldRefreshUI = true

    override fun toString(): String {
        return "AppAccountChangedEvent(currentAccount=" + currentAccount +
            ", shouldRefreshUI=" + shouldRefreshUI + ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppAccountChangedEvent) {
            return false
        }
        // Account.equals compares the class, the legacy business flag and the user id, so events
        // for two instances of the same user match.
        if (currentAccount != other.currentAccount) {
            return false
        }
        return shouldRefreshUI == other.shouldRefreshUI
    }

    override fun hashCode(): Int {
        return currentAccount.hashCode() * 31 + if (shouldRefreshUI) 1 else 0
    }
}
