/*
 * Bridges Guava future callbacks to coroutines. Each callback wraps the CancellableContinuation of
 * a suspended call and resumes it with the future's value, or makes that call throw the future's
 * exception. The typealiases below only give the generic callback a name per response type, so
 * they add no behaviour.
 */
package com.obnevio.verse.space.repository

import com.google.common.util.concurrent.FutureCallback
import com.obnevio.microservice.verse.meta.ChangeMemberResponse
import com.obnevio.microservice.verse.meta.ChangeSpaceAvatarResponse
import com.obnevio.microservice.verse.meta.CloseInviteLinkResponse
import com.obnevio.microservice.verse.meta.DelMemberResponse
import com.obnevio.microservice.verse.meta.GetAllMembersResponse
import com.obnevio.microservice.verse.meta.GetInviteLinkResponse
import com.obnevio.microservice.verse.meta.GetMembersResponse
import com.obnevio.microservice.verse.meta.GetMyVerseSpacesResponse
import com.obnevio.microservice.verse.meta.GetRolesResponse
import com.obnevio.microservice.verse.meta.GetUserRoleResponse
import com.obnevio.microservice.verse.meta.ListSharedResponse
import com.obnevio.microservice.verse.meta.OpenInviteLinkResponse
import com.obnevio.microservice.verse.meta.Status
import com.obnevio.microservice.verse.meta.VerseSpaceResponse
import com.obnevio.microservice.verse.meta.WithdrawResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the suspended repository call with the future's result, or with its failure.
 */
open class ContinuationFutureCallback<T>(private val cont: CancellableContinuation<T>) : FutureCallback<T> {

    /**
     * Hands the future's value back as the return value of the suspended call.
     */
    override fun onSuccess(result: T) {
        // A continuation that was cancelled or already resumed is no longer active, so a late or
        // second delivery is dropped; kotlinx.coroutines rejects resuming an already resumed
        // continuation with IllegalStateException.
        if (cont.isActive) {
            cont.resume(result)
        }
    }

    /**
     * The Throwable is rethrown from the suspended call where it resumes, so callers see the
     * future's failure as an ordinary exception.
     */
    override fun onFailure(t: Throwable) {
        // The same guard as in onSuccess: after cancellation the caller has already left with a
        // CancellationException, and the failure is ignored.
        if (cont.isActive) {
            cont.resumeWithException(t)
        }
    }
}

/**
 * Aliases of the same response type, such as ChangeMemberCallback and ChangeMemberResultCallback,
 * are one and the same type and can be used in place of each other.
 */
typealias ChangeMemberCallback = ContinuationFutureCallback<ChangeMemberResponse>
typealias ChangeMemberResultCallback = ContinuationFutureCallback<ChangeMemberResponse>
typealias ChangeSpaceAvatarCallback = ContinuationFutureCallback<ChangeSpaceAvatarResponse>
/**
 * Both Status aliases wrap calls whose result is a plain Status rather than a dedicated response
 * type.
 */
typealias StatusCallback = ContinuationFutureCallback<Status>
typealias StatusResultCallback = ContinuationFutureCallback<Status>
typealias CloseInviteLinkCallback = ContinuationFutureCallback<CloseInviteLinkResponse>
typealias VerseSpaceCallback = ContinuationFutureCallback<VerseSpaceResponse>
typealias VerseSpaceResultCallback = ContinuationFutureCallback<VerseSpaceResponse>
typealias WithdrawCallback = ContinuationFutureCallback<WithdrawResponse>
typealias GetAllMembersCallback = ContinuationFutureCallback<GetAllMembersResponse>
typealias GetInviteLinkCallback = ContinuationFutureCallback<GetInviteLinkResponse>
typealias GetMembersCallback = ContinuationFutureCallback<GetMembersResponse>
typealias GetRolesCallback = ContinuationFutureCallback<GetRolesResponse>
typealias GetUserRoleCallback = ContinuationFutureCallback<GetUserRoleResponse>
typealias GetMyVerseSpacesCallback = ContinuationFutureCallback<GetMyVerseSpacesResponse>
typealias ListSharedCallback = ContinuationFutureCallback<ListSharedResponse>
typealias OpenInviteLinkCallback = ContinuationFutureCallback<OpenInviteLinkResponse>
typealias DelMemberCallback = ContinuationFutureCallback<DelMemberResponse>
