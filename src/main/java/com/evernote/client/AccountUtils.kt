package com.evernote.client

/** Questions about an account that span its info. */
object AccountUtils {

    /** An account pays when its service level is above basic. */
    @JvmStatic
    fun isPayingAccount(account: Account): Boolean = account.user.isActivePremium
}
