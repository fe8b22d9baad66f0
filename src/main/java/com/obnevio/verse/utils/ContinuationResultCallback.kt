/*
 * Adapts an activity-result callback to a coroutine continuation, so a missing result or an
 * already-finished continuation becomes a cancellation.
 */
package com.obnevio.verse.utils

import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationResultCallback<O>(private val continuation: CancellableContinuation<O>) :
    ActivityResultCallback<Any?> {
    override fun onActivityResult(o: Any?) {
        // A null result, for example from a cancelled activity, cancels the suspended caller
        // instead of resuming it with null.
        if (!continuation.isActive || o == null) {
            continuation.cancel(null)
            return
        }
        continuation.resumeWith(Result.success(o as O))
    }
}
