/*
 * Adapts a Guava future callback for the notice-operate call. Failure and success both resume the
 * waiting coroutine normally, so a failed operation reaches the caller as null.
 */
package com.obnevio.verse.message.repository

import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.NoticeOperateResponse
import kotlinx.coroutines.CancellableContinuation

class OperateNoticeCallback(private val continuation: CancellableContinuation<NoticeOperateResponse?>) : FutureCallback<Any> {
    override fun onFailure(t: Throwable) {
        // The throwable is not passed on, and resuming is skipped if the continuation is already
        // cancelled or completed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onSuccess(result: Any?) {
        val response = result as NoticeOperateResponse?
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(response))
        }
    }
}
