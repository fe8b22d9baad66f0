package com.obnevio.discoveryinxiang.helper

import com.obnevio.login.AppGlobals

/** Tells the publish preview whether the user sees it for the first time, so it shows its instruction once. */
class FreshmanStatusFetcher {

    /** What the preview screen does with the answer. */
    interface Listener {
        fun setCoverVisible(show: Boolean)

        fun hideCover()

        fun showFreshmanInstruction(show: Boolean)
    }

    fun fetch(listener: Listener) {
        val prefs = AppGlobals.appContext.getSharedPreferences("discovery_preview", android.content.Context.MODE_PRIVATE)
        val key = "instruction_shown_" + AppGlobals.accountManager.account.userId
        val freshman = !prefs.getBoolean(key, false)
        if (freshman) {
            prefs.edit().putBoolean(key, true).apply()
            listener.setCoverVisible(true)
            listener.showFreshmanInstruction(true)
        } else {
            listener.hideCover()
        }
    }
}
