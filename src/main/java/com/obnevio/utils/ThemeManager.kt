/*
 * Maps the stored theme preferences onto AppCompat's default night mode, then builds ui-mode event
 * parameters. Below Android 10 only the dark-theme preference decides. From Android 10 the
 * follow-system preference comes first, and the dark-theme preference applies only when it is off.
 * The reporting helpers follow the same branching, and applyNightMode catches any Throwable, so no
 * theme failure reaches the caller.
 */
package com.obnevio.utils

import android.content.Context
import android.os.Build
import android.app.UiModeManager
import androidx.appcompat.app.AppCompatDelegate
import app.prefs.Preferences
import com.obnevio.login.AppGlobals
import startup.Configurable

open class ThemeManager : Configurable {

    companion object {

        /**
         * The preferences are read on every call, so a changed preference takes effect only when
         * this runs again.
         */
        fun applyNightMode() {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //对于 Android 10 以下系统，只需判断是否使用夜间模式即可。
                    val useDarkTheme = Preferences.useDarkThemePref.value
                    if (useDarkTheme) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                } else {
                    //对于 Android 10 及以上系统，除了判断是否使用夜间模式外，还需要判断是否跟随系统。
                    val forceFollowSystem = Preferences.useFollowSystemPref.value
                    if (forceFollowSystem) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    } else {
                        val useDarkTheme = Preferences.useDarkThemePref.value
                        if (useDarkTheme) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        }
                    }
                }
                // Reporting runs only after the mode is set. An exception in either step is caught
                // below.
                reportSystemUiMode()
            } catch (t: Throwable) {
                // Failures while applying the theme are ignored
            }
        }

        /**
         * Below Android 10, or when follow-system is off, the parameters come from the manual
         * preferences. Otherwise they come from the system UiModeManager.
         */
        private fun reportSystemUiMode() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                reportManualUiMode()
            } else {
                val forceFollowSystem = Preferences.useFollowSystemPref.value
                if (forceFollowSystem) {
                    val eventParams = HashMap<String, String>()
                    // as? yields null if the service is missing, and that case falls through to
                    // the normal system mode value.
                    val uiModeManager = AppGlobals.appContext.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                    if (uiModeManager != null && uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES) {
                        eventParams["ui_mode"] = "dark_system_mode"
                    } else {
                        eventParams["ui_mode"] = "normal_system_mode"
                    }
                    eventParams["android_system_version"] = "Android ${Build.VERSION.RELEASE}"
                } else {
                    reportManualUiMode()
                }
            }
        }

        /**
         * Records both the user's manual choice and the system's own night mode. For example, a
         * dark preference on a light system gives dark_manully_mode together with
         * normal_system_mode.
         */
        private fun reportManualUiMode() {
            val eventParams = HashMap<String, String>()
            val useDarkTheme = Preferences.useDarkThemePref.value
            if (useDarkTheme) {
                eventParams["ui_mode"] = "dark_manully_mode"
            } else {
                eventParams["ui_mode"] = "normal_manully_mode"
            }
            val uiModeManager = AppGlobals.appContext.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            if (uiModeManager != null && uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES) {
                eventParams["android_system_ui_mode"] = "dark_system_mode"
            } else {
                eventParams["android_system_ui_mode"] = "normal_system_mode"
            }
            eventParams["android_system_version"] = "Android ${Build.VERSION.RELEASE}"
        }
    }

    override fun onConfigure() {
    }
}
