package com.evernote.client

import android.content.Intent

/** Questions about an account that span its info. */
object AccountUtils {

    /** An account pays when its service level is above basic. */
    @JvmStatic
    fun isPayingAccount(account: Account): Boolean = account.user.isActivePremium

    /** Hands the account an intent was started for on to the next intent. */
    @JvmStatic
    fun copyAccountInfo(from: Intent?, to: Intent) {
        if (from != null && from.hasExtra("EXTRA_ACCOUNT_ID")) {
            to.putExtra("EXTRA_ACCOUNT_ID", from.getIntExtra("EXTRA_ACCOUNT_ID", 0))
        }
    }
}
