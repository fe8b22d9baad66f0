package com.evernote.clipper

import android.os.Handler
import android.os.Looper
import com.evernote.PreferenceUtil
import com.evernote.client.Account

/**
 * Checks off the main thread whether the account already clips (then the clipper prompt is marked
 * shown for good) and tells the callback on the main thread.
 */
class ClipperPromptChecker(private val account: Account) {

    interface Callback {
        fun onChecked()
    }

    fun check(callback: Callback) {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            if (ClipperUtils.accountHasClipNotes(account)) {
                PreferenceUtil.putBoolean("CLIPPER_UPSELL_SHOWN", true)
            }
            handler.post { callback.onChecked() }
        }.start()
    }
}
