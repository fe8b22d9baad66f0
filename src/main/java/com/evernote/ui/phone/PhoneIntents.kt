package com.evernote.ui.phone

import android.content.Context
import android.content.Intent
import com.obnevio.login.AppGlobals

object PhoneIntents {
    /** Opens the app at its start screen in a new task, as its launcher icon does. */
    @JvmStatic
    fun createLaunchIntent(context: Context): Intent? =
        Intent(context, AppGlobals.appInfo.launchActivityClass)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
