package app.modules.share.config

import com.evernote.config.AppPreferenceStore

/** The remote switch of sharing notes out of the note screen; on unless configured off. */
class ShareConfig private constructor() {

    fun isShareEnabled(): Boolean = AppPreferenceStore.getInstance().getBoolean("note_share_enabled", true)

    companion object {
        private val INSTANCE = ShareConfig()

        @JvmStatic
        fun getInstance(): ShareConfig = INSTANCE
    }
}
