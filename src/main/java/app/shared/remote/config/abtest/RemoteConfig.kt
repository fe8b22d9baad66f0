package app.shared.remote.config.abtest

import com.evernote.config.AppPreferenceStore

/** The remote configuration values (A/B test texts and switches) as they were last fetched. */
object RemoteConfig {
    /** The value under [key], null when none was configured. */
    @JvmStatic
    fun getString(key: String): String? = AppPreferenceStore.getInstance().getString(key, null)
}
