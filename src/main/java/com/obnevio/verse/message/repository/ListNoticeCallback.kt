/*
 * Adapts a Guava future callback for the notice list call. On failure it shows the network-error
 * toast and then resumes the waiting coroutine with null.
 */
package com.obnevio.verse.message.repository

import com.evernote.util.ToastUtils
import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.ListNoticeResponse
import com.obnevio.verse.R
import kotlinx.coroutines.CancellableContinuation

class ListNoticeCallback(private val continuation: CancellableContinuation<ListNoticeResponse?>) : FutureCallback<Any> {
    override fun onFailure(t: Throwable) {
        // The toast appears on every failure, even when the continuation is no longer active.
        ToastUtils.show(R.string.verse_network_error, 1)

        // The active check prevents a second resume of a continuation that was already cancelled
        // or completed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onSuccess(result: Any?) {
        val response = result as ListNoticeResponse?
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(response))
        }
    }
}
