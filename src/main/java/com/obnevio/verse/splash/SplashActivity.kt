/*
 * Routes each launch: if the stored startup-completed flag is set it opens the main screen,
 * otherwise the welcome flow, then finishes itself so back navigation does not return to this
 * splash.
 */
package com.obnevio.verse.splash

import android.content.Intent
import android.os.Bundle
import account.PrefsStore
import com.obnevio.login.AppGlobals
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.startup.WelComeActivity

class SplashActivity : VerseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PrefsStore.getFlag(AppGlobals.appContext, "key_verse_startup_completed")) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, WelComeActivity::class.java))
        }
        finish()
    }

    override fun isMainActivity(): Boolean {
        return true
    }
}
