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

    /** Keeps the list's items, one a line, under key; null forgets them. */
    fun putList(key: String, list: List<String>?) {
        val editor = prefs(AppGlobals.appContext).edit()
        if (list == null) editor.remove(key) else editor.putString(key, list.joinToString("\n"))
        editor.apply()
    }

    fun setInt(key: String, value: Int) {
        prefs(AppGlobals.appContext).edit().putInt(key, value).apply()
    }
}
