/*
 * Adapts a Guava future callback for the has-tip call. Failure and success both resume the waiting
 * coroutine normally, so the caller sees null instead of an exception.
 */
package com.obnevio.verse.message.repository

import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.HasNoticeTipResponse
import kotlinx.coroutines.CancellableContinuation

class HasNoticeTipCallback(private val continuation: CancellableContinuation<HasNoticeTipResponse?>) : FutureCallback<Any> {
    override fun onFailure(t: Throwable) {
        // The throwable is dropped and only a null result is passed on.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onSuccess(result: Any?) {
        val response = result as HasNoticeTipResponse?
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(response))
        }
    }
}
