package app.common.analytics

import com.evernote.config.AppPreferenceStore

/**
 * Remote switches of the app configuration.
 */
object RemoteSwitch {

    object ConfigCallbacks {
        /** Gives the callback the state of the fresh-engine switch. */
        @JvmStatic
        fun query(callback: (Boolean?) -> Any?) {
            callback(AppPreferenceStore.getInstance().getBoolean("freshEngine", false))
        }
    }
}
