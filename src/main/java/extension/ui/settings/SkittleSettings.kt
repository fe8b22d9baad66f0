/*
 * Reads the enabled create-note buttons from preferences, where they are stored as a JSON array of
 * strings under KEY.
 */
package extension.ui.settings

import com.evernote.PreferenceUtil
import com.evernote.ui.skittles.Skittle
import org.json.JSONArray

/** The user's create-note buttons, in the order saved by the quick-note settings screen. */
class SkittleSettings private constructor() {

    fun getEnabledSkittles(): MutableList<Skittle> {
        // With nothing stored, a new list of the default buttons is returned so callers can change
        // it; a stored value that is not a JSON array throws JSONException.
        val stored = PreferenceUtil.getPreferences().getString(KEY, null)
            ?: return ArrayList(Skittle.getNotetypeDefaultConfig())
        val array = JSONArray(stored)
        return Skittle.fromStringList((0 until array.length()).map { array.getString(it) })
    }

    companion object {
        private const val KEY = "QUICK_NOTE_BUTTON_CONFIGURATION_V3"

        @JvmStatic
        val instance = SkittleSettings()
    }
}
