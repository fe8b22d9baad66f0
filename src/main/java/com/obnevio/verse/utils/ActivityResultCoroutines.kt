/*
 * Suspends until the helper delivers an activity result, resuming with it or cancelling when none
 * arrives.
 */
package com.obnevio.verse.utils

import android.content.Intent
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun startActivityForResult(helper: ActivityResultHelper<Intent?, Any?>, intent: Intent?): Any {
    return suspendCancellableCoroutine { continuation ->
        helper.launch(intent, ContinuationResultCallback(continuation))
    }
}
