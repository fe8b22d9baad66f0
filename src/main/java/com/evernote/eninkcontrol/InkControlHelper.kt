package com.evernote.eninkcontrol

import android.content.pm.PackageManager
import com.evernote.client.Account
import com.obnevio.login.AppGlobals

/** Whether handwriting (ink) can be offered. */
object InkControlHelper {

    /** Ink needs a signed-in account and a touch screen to write on. */
    @JvmStatic
    fun isInkEnabled(account: Account?): Boolean =
        account != null && account.isLoggedIn() &&
            AppGlobals.appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
}
