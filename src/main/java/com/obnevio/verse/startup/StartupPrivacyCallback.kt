/*
 * Handles the privacy dialog's answer for the welcome screen. Agreeing stores the
 * startup-completed flag that the splash checks, opens the main screen and closes the welcome
 * activity, while declining only closes it.
 */
package com.obnevio.verse.startup

import android.content.Intent
import account.PrefsStore
import com.obnevio.login.AppGlobals
import com.obnevio.privacy.PrivacyListener
import com.obnevio.verse.main.MainActivity

class StartupPrivacyCallback internal constructor(private val activity: WelComeActivity) : PrivacyListener {
    override fun onAgree() {
        PrefsStore.setFlag(AppGlobals.appContext, "key_verse_startup_completed")
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }

    override fun onDecline() {
        activity.finish()
    }
}
