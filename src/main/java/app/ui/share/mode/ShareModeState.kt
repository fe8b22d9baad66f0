package app.ui.share.mode

/** Whether the app runs in share mode, where lists and dialogs leave out counts and personal details. */
class ShareModeState private constructor() {
    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        private val INSTANCE = ShareModeState()

        @JvmStatic
        fun getInstance(): ShareModeState = INSTANCE
    }
}
