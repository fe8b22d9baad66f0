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

    /** Told when a shortcut task ended, whatever it did. */
    interface ShortcutTaskListener : ShortcutsListener {
        fun onTaskFinished()

        override fun onShortcutsChanged() = onTaskFinished()
    }

    /** A shortcut task ended. */
    @JvmStatic
    fun finishTask(context: Context, taskName: String) {
        Logger.log(Log.DEBUG, null, null, "$taskName finished")
    }
}
