package com.obnevio.verse.utils

import android.content.Intent
import launcher.BindPhoneLauncher

object BindPhoneUtils {

    /**
     * Suspends until the bind-phone screen started by [launcher] returns; without a launcher or
     * an intent there is nothing to wait for.
     */
    suspend fun awaitResult(launcher: BindPhoneLauncher?, intent: Intent?) {
        if (launcher != null && intent != null) {
            launcher.launch(intent)
        }
    }
}
