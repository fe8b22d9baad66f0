package com.evernote.util

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.evernote.Evernote
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import logging.Logger

/** What the shortcut tasks share. */
object ShortcutUtils {
    /** Told when the account's shortcuts changed. */
    interface ShortcutsListener {
        fun onShortcutsChanged()
    }

    /** Told when a shortcut task ended, whatever it did. */
    interface ShortcutTaskListener : ShortcutsListener {
        fun onTaskFinished()

        override fun onShortcutsChanged() = onTaskFinished()
    }

    /** Asks the launcher to pin a home-screen shortcut named [title] that starts [intent] for [account]. */
    @JvmStatic
    fun createShortcut(account: Account?, title: String, intent: Intent) {
        val context = Evernote.getAppContext()
        AppGlobals.accountManager().addAccountToIntent(intent, account)
        val info = ShortcutInfoCompat.Builder(context, title)
            .setShortLabel(title)
            .setIntent(intent)
            .setIcon(IconCompat.createWithResource(context, R.drawable.vd_ic_launcher_shortcut))
            .build()
        ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }

    /** A shortcut task ended. */
    @JvmStatic
    fun finishTask(context: Context, taskName: String) {
        Logger.log(Log.DEBUG, null, null, "$taskName finished")
    }
}
