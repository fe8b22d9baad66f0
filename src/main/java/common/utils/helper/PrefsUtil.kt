/*
 * Saves and reads string values by key in one private preferences file.
 */
package common.utils.helper

import android.content.Context

/** String values kept in the app's private "prefs_util" preferences. */
object PrefsUtil {
    private const val FILE = "prefs_util"

    @JvmStatic
    fun save(context: Context, key: String, value: String?) {
        // apply writes in the background; a null value removes the key.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /**
     * Null when the key was never saved.
     */
    @JvmStatic
    fun get(context: Context, key: String): String? =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null)
}
