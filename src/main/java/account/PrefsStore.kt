package account

import android.content.Context
import android.content.SharedPreferences
import com.obnevio.login.AppGlobals

/** Small flags and counters of the app, kept in its default shared preferences. */
object PrefsStore {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getFlag(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun setFlag(context: Context, key: String) {
        prefs(context).edit().putBoolean(key, true).apply()
    }

    fun getInt2(context: Context, defaultValue: Int, key: String): Int = prefs(context).getInt(key, defaultValue)

    fun setInt(key: String, value: Int) {
        prefs(AppGlobals.appContext).edit().putInt(key, value).apply()
    }
}
