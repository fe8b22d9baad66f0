package com.obnevio.login

import android.app.Activity
import android.content.Intent
import com.evernote.ui.landing.LandingActivityV7

object LoginHelper {
    /** Opens sign-in on top of everything, e.g. after the service refused the account's token. */
    @JvmStatic
    fun startLogin(activity: Activity?) {
        val context = activity ?: AppGlobals.application
        context.startActivity(
            Intent(context, LandingActivityV7::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    /** Opens the screen for adding a phone number to the account; [from] names the page it was opened from. */
    @JvmStatic
    fun startBindMobile(activity: Activity, from: String?) {
        activity.startActivity(account.LoginUtils.buildPhoneNumberIntent(activity, from))
    }

    /** Told whether an account is signed in, before an action that needs one. */
    interface LoginCallback {
        fun onLoggedIn()

        fun onLoginRequired()
    }

    /** Runs [callback]'s signed-in branch when the active account has a session, else its sign-in branch. */
    @JvmStatic
    fun checkLogin(activity: Activity?, callback: LoginCallback) {
        if (AppGlobals.accountManager().getCurrentAccount().isLoggedIn()) callback.onLoggedIn() else callback.onLoginRequired()
    }

    @JvmStatic
    fun showLogin(activity: Activity?) = startLogin(activity)
}

