/*
 * Adapts a Guava future callback so it resumes a coroutine suspended on a delete-tip call. Both
 * outcomes resume normally, so a failure reaches the caller as null rather than as an exception.
 */
package com.obnevio.verse.message.repository

import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.DelNoticeTipResponse
import kotlinx.coroutines.CancellableContinuation

class DelNoticeTipCallback(private val continuation: CancellableContinuation<DelNoticeTipResponse?>) :
    FutureCallback<Any> {
    override fun onFailure(t: Throwable) {
        // Resuming is skipped when the continuation has already been cancelled or completed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onSuccess(result: Any?) {
        // A result of any other type makes this cast throw ClassCastException.
        val response = result as DelNoticeTipResponse?
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(response))
        }
    }
}
