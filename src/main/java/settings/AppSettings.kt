package settings

import android.content.SharedPreferences

typealias AppSettings = SharedPreferences

/** Writes the pending changes to disk before returning. */
fun AppSettings.flush() {
    edit().commit()
}
