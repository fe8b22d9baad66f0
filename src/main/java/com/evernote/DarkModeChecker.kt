package com.evernote

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.obnevio.login.AppGlobals

/** Whether the app is shown in its dark theme. */
object DarkModeChecker {

    @JvmStatic
    fun isEnabled(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> (AppGlobals.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }
}
