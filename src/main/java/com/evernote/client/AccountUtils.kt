package com.evernote.client

import android.content.Intent
import com.obnevio.login.AppGlobals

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
    /** The id of the account, the one screens act for. */
    @JvmStatic
    fun getActiveAccountId(account: Account?): Int = account?.userId ?: 0

    /** The signed-in personal (non-business) account, if any. */
    @JvmStatic
    fun getPersonalAccount(): Account? =
        AppGlobals.accountManager().accounts.firstOrNull { it.isLoggedIn() && !it.info().isBusiness() }

    /** The account that holds the account's linked notes; each account holds its own. */
    @JvmStatic
    fun getLinkedNoteAccount(account: Account?): Account? = account

    /** The account that holds the account's own notes. */
    @JvmStatic
    fun getOwnNoteAccount(account: Account?): Account? = account
}
