/*
 * Ties an Activity Result launcher to a one-shot callback: launch stores the callback and starts
 * the launcher, and the registered lambda hands each result to deliverResult, which calls the
 * stored callback once and clears it.
 */
package com.obnevio.verse.utils

import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * activity result helper
 */
open class ActivityResultHelper<I, O>(
    caller: ActivityResultCaller,
    result: ActivityResultContracts.StartActivityForResult
) {
    /**
     * Only one slot: a second launch before the result arrives replaces the first callback, which
     * is then never called.
     */
    private var callback: ActivityResultCallback<O>? = null
    private val launcher: ActivityResultLauncher<I>

    init {
        // Registration happens in the constructor because AndroidX requires launchers to be
        // registered before the caller is started.
        launcher = caller.registerForActivityResult(result) { o -> deliverResult(o) } as ActivityResultLauncher<I>
    }

    private fun deliverResult(o: Any?) {
        callback?.apply {
            onActivityResult(o as O)
            // Cleared after delivery, so a later result with no new launch is dropped.
            callback = null
        }
    }

    fun launch(intent: Intent?, callback: ActivityResultCallback<O>?) {
        this.callback = callback
        launcher.launch(intent as I)
    }
}
