package com.evernote.util

import android.content.Context
import android.util.Log
import logging.Logger

/** What the shortcut tasks share. */
object ShortcutUtils {
    /** Told when the account's shortcuts changed. */
    interface ShortcutsListener {
        fun onShortcutsChanged()
    }

    /** A shortcut task ended. */
    @JvmStatic
    fun finishTask(context: Context, taskName: String) {
        Logger.log(Log.DEBUG, null, null, "$taskName finished")
    }
}
