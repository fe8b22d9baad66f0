package com.evernote.util

import android.os.Handler
import android.os.Looper

object UiThreadUtil {
    private val MAIN = Handler(Looper.getMainLooper())

    /** Runs at once on the main thread, else posts there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else MAIN.post(runnable)
    }
}
