package com.evernote.util

import android.app.Activity
import android.content.Intent
import app.login.ClientUtils

object ThemeUtils {
    /**
     * Takes over a screen request made while nobody is signed in: the sign-in flow starts instead
     * and true is returned.
     */
    @JvmStatic
    fun interceptIntent(intent: Intent, activity: Activity): Boolean = !ClientUtils.ensureLoggedIn(activity, false)
}
