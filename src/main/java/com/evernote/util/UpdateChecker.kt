package com.evernote.util

import android.content.Context
import com.evernote.client.VersionChecker

/**
 * Whether this version of the app should be updated: the service no longer supports it (as last
 * checked by [VersionChecker]).
 */
object UpdateChecker {

    fun interface Callback {
        fun onUpdateChecked(updateNeeded: Boolean)
    }

    /** [source] names the screen that asked (2 is the task profile). */
    @JvmStatic
    fun checkForUpdate(context: Context?, callback: Callback, source: Int) {
        callback.onUpdateChecked(!VersionChecker.isLastVersionSupported())
    }
}
