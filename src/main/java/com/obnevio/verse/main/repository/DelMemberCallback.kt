/*
 * Bridges a Guava future from the delete-member RPC to a suspended coroutine: success resumes with
 * the result cast to DelMemberResponse, failure resumes with null, and neither resumes once the
 * continuation is no longer active.
 */
package com.obnevio.verse.main.repository

import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.DelMemberResponse
import kotlinx.coroutines.CancellableContinuation

class DelMemberCallback(
    private val continuation: CancellableContinuation<DelMemberResponse?>
) : FutureCallback<Any?> {
    override fun onFailure(t: Throwable) {
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onSuccess(result: Any?) {
        val delMemberResponse = result as DelMemberResponse?
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(delMemberResponse))
        }
    }
}
