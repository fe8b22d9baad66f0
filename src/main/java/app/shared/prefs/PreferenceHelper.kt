package app.shared.prefs

import android.content.Context
import android.preference.PreferenceManager
import com.obnevio.login.AppGlobals

/** Reads the app's default shared preferences. */
object PreferenceHelper {
    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue)

    /** Reads the flag from the application's default shared preferences. */
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        getBoolean(AppGlobals.application, key, defaultValue)
}
