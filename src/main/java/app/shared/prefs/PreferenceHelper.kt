package app.shared.prefs

import android.content.Context
import android.preference.PreferenceManager

/** Reads the app's default shared preferences. */
object PreferenceHelper {
    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue)
}
