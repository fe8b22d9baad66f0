package com.evernote.util

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.evernote.client.Account
import com.evernote.client.AccountManager
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

/** Puts home-screen shortcuts that open the app on an account's screen. */
object EvernoteAppAdapter {

    /** Asks the launcher to pin a shortcut titled [title] that starts [intent] for [account]. */
    @JvmStatic
    fun createShortcut(account: Account, title: String, intent: Intent): Boolean {
        val context = AppGlobals.appContext
        AccountManager.putAccountExtra(intent, account)
        val shortcut = ShortcutInfoCompat.Builder(context, title)
            .setShortLabel(title)
            .setIntent(intent)
            .setIcon(IconCompat.createWithResource(context, R.drawable.vd_ic_launcher_shortcut))
            .build()
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }
}
