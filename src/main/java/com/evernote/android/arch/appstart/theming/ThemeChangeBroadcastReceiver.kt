/*
 * Carries theme changes between processes. sendThemeChangeBroadcast puts the dark-theme flag on an
 * implicit broadcast with the theme action, and each registered ThemeChangeBroadcastReceiver
 * handles it with the name of its own process.
 */
package com.evernote.android.arch.appstart.theming

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.common.visibility.VisibilityTracker

class ThemeChangeBroadcastReceiver(
        private val process: ProcessName,
        visibilityTracker: VisibilityTracker) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Intents that lack the dark-theme extra are ignored.
        if (intent != null && intent.hasExtra(DARK_THEME)) {
            intent.getBooleanExtra(DARK_THEME, false)
            val logger = logging.Logger.INSTANCE
            if (logger.isLoggable(4, null)) {
                logger.log(4, null, null, "Current process $process")
            }
        }
    }

    companion object {

        private const val DARK_THEME = "ThemeChangeBroadcastReceiver.DARK_THEME"

        @JvmStatic
        fun sendThemeChangeBroadcast(context: Context, darkTheme: Boolean) {
            val intent = Intent("com.evernote.util.darktheme.THEME_ACTION")
            intent.putExtra(DARK_THEME, darkTheme)
            // No package is set on the intent, so every receiver registered for this action gets
            // it.
            context.sendBroadcast(intent)
        }
    }
}
