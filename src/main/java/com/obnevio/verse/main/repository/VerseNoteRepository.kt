package com.obnevio.verse.main.repository

import androidx.paging.PagingSource
import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.ChangeMemberResponse
import com.obnevio.microservice.verse.meta.ChangeShareStatusResponse
import com.obnevio.microservice.verse.meta.GetMembersResponse
import com.obnevio.microservice.verse.meta.GetRolesResponse
import com.obnevio.microservice.verse.meta.GetShareStatusResponse
import com.obnevio.microservice.verse.meta.GetShortUrlResponse
import com.obnevio.microservice.verse.meta.GetUserRoleResponse
import com.obnevio.microservice.verse.meta.WithdrawResponse
import com.obnevio.verse.main.repository.paging.NoteMemberPagingSource
import kotlinx.coroutines.CancellableContinuation
import verse.model.VerseMember
import verse.model.VerseMemberPage

/**
 * Holds the paging-source factory and the callbacks that turn Guava future results into resumed
 * coroutine continuations; each callback resumes only while the continuation is still active.
 */
class VerseNoteRepository {

    /**
     * Used as a Pager factory: every invoke returns a new source, because a PagingSource cannot be
     * reused once it has been invalidated.
     */
    inner class NoteMemberPagingSourceFactory(
        private val verseSpaceGuid: String,
        private val verseNoteGuid: String
    ) : Function0<PagingSource<VerseMemberPage, VerseMember>> {
        override fun invoke(): PagingSource<VerseMemberPage, VerseMember> {
            // Passes the outer repository so the paging source can load member pages through it.
            return NoteMemberPagingSource(verseSpaceGuid, verseNoteGuid, this@VerseNoteRepository)
        }
    }

    /**
     * A failed future never throws here; it resumes with null, so a caller cannot tell a failure
     * from an empty success.
     */
    class ChangeMemberCallback(
        private val continuation: CancellableContinuation<ChangeMemberResponse?>
    ) : FutureCallback<Any?> {
        override fun onSuccess(result: Any?) {
            // Unchecked cast: a result of any other non-null type throws ClassCastException inside
            // the callback instead of resuming the continuation.
            val changeMemberResponse = result as ChangeMemberResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(changeMemberResponse))
            }
        }

        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                // The Throwable is dropped; the caller only ever sees null.
                continuation.resumeWith(Result.success(null))
            }
        }
    }

    /**
     * Behaves exactly like ChangeMemberCallback, with success and failure both mapped to a
     * nullable response.
     */
    class ChangeMemberRetryCallback(
        private val continuation: CancellableContinuation<ChangeMemberResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val changeMemberResponse = result as ChangeMemberResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(changeMemberResponse))
            }
        }
    }

    class ChangeShareStatusCallback(
        private val continuation: CancellableContinuation<ChangeShareStatusResponse?>
    ) : FutureCallback<Any?> {
        /**
         * Every callback below follows the same rule: on failure it resumes with null and drops
         * the Throwable.
         */
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            // A null result and a failure both reach the caller as null.
            val changeShareStatusResponse = result as ChangeShareStatusResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(changeShareStatusResponse))
            }
        }
    }

    class GetShareStatusCallback(
        private val continuation: CancellableContinuation<GetShareStatusResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            // An unexpected result type throws ClassCastException here, and the continuation stays
            // suspended until it is cancelled.
            val shareStatusResponse = result as GetShareStatusResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(shareStatusResponse))
            }
        }
    }

    class WithdrawCallback(
        private val continuation: CancellableContinuation<WithdrawResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val withdrawResponse = result as WithdrawResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(withdrawResponse))
            }
        }
    }

    class GetMembersCallback(
        private val continuation: CancellableContinuation<GetMembersResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            // The cast comes before the isActive check, so a result of the wrong type throws even
            // after cancellation.
            val getMembersResponse = result as GetMembersResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(getMembersResponse))
            }
        }
    }

    class GetShortUrlCallback(
        private val continuation: CancellableContinuation<GetShortUrlResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val getShortUrlResponse = result as GetShortUrlResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(getShortUrlResponse))
            }
        }
    }

    class GetUserRoleCallback(
        private val continuation: CancellableContinuation<GetUserRoleResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            // A null success result passes through unchanged as null.
            val userRoleResponse = result as GetUserRoleResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(userRoleResponse))
            }
        }
    }

    class GetRolesCallback(
        private val continuation: CancellableContinuation<GetRolesResponse?>
    ) : FutureCallback<Any?> {
        override fun onFailure(t: Throwable) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }

        override fun onSuccess(result: Any?) {
            val getRolesResponse = result as GetRolesResponse?
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(getRolesResponse))
            }
        }
    }
}
