package com.obnevio.login

import android.app.Activity
import app.login.ClientUtils

/** Runs a job that needs a signed-in user, or sends the user to sign in. */
object LoginChecker {

    interface Callback {
        fun onLoggedIn()

        fun onNotLoggedIn()
    }

    interface LoginCallback : Callback

    @JvmStatic
    fun checkLogin(activity: Activity?, callback: Callback) {
        if (AppGlobals.accountManager().isLoggedIn()) callback.onLoggedIn() else callback.onNotLoggedIn()
    }

    /** Opens the sign-in screens. */
    @JvmStatic
    fun startLogin(activity: Activity?) {
        if (activity != null) {
            ClientUtils.ensureLoggedIn(activity, false)
        }
    }

    @JvmStatic
    fun showLogin(activity: Activity?) = startLogin(activity)

    /** Sign-in from a shared notebook's screen; the notebook opens again afterwards through the kept intent. */
    @JvmStatic
    fun showNotebookLogin(activity: Activity?) = startLogin(activity)
}
