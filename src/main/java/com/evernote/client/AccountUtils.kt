package com.evernote.client

import android.content.Intent
import com.obnevio.login.AppGlobals

/** Questions about an account that span its info. */
object AccountUtils {

    /** An account pays when its service level is above basic. */
    @JvmStatic
    fun isPayingAccount(account: Account): Boolean = account.user.isActivePremium

    /** Collect saves its notes into the account, so the account has to be signed in. */
    @JvmStatic
    fun isCollectEligible(account: Account): Boolean = account.isLoggedIn()

    /** The messages page is the profile one (notices from the notice socket beside the work chat) for the China service's accounts. */
    @JvmStatic
    fun useProfileMessages(account: Account): Boolean = account.info().isYxbj()

    /** Hands the account an intent was started for on to the next intent. */
    @JvmStatic
    fun copyAccountInfo(from: Intent?, to: Intent) {
        if (from != null && from.hasExtra("EXTRA_ACCOUNT_ID")) {
            to.putExtra("EXTRA_ACCOUNT_ID", from.getIntExtra("EXTRA_ACCOUNT_ID", 0))
        }
    }
    /** What each account's own notification channels (e.g. its messages) add to the channel id. */
    @JvmStatic
    fun getChannelSuffix(account: Account): String = account.userId.toString()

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

    /** The account holding the user's business notebooks; each account holds its own. */
    @JvmStatic
    fun businessAccountOf(account: Account?): Account? = getLinkedNoteAccount(account)

    /** The account holding the user's personal notebooks. */
    @JvmStatic
    fun personalAccountOf(account: Account?): Account? = getOwnNoteAccount(account)

    /**
     * Checks a new password by LoginUtils' rules: null when it passes, else the message saying why
     * (the same check while typing and on save).
     */
    @JvmStatic
    fun validatePassword(activity: android.app.Activity, password: String, onSave: Boolean): String? {
        val message = when (account.LoginUtils.validatePassword(password, password)) {
            1 -> return null
            2 -> com.obnevio.verse.R.string.input_password_null
            3 -> com.obnevio.verse.R.string.reset_password_fail_too_short
            5 -> com.obnevio.verse.R.string.mobile_create_password_too_simple
            else -> com.obnevio.verse.R.string.invalid_password
        }
        return activity.getString(message)
    }
}
