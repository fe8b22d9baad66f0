/*
 * Runs as a coroutine body that fetches the current user's role in a space and resumes the waiting
 * continuation with that role. It resumes with null when the request fails.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.microservice.verse.meta.UserRole
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import kotlin.coroutines.resume

internal class GetUserRoleContinuation(private val viewModel: ShareViewModel, private val spaceGuid : String, private val continuation: CancellableContinuation<UserRole?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val getUserRoleResponse = viewModel.verseSpaceRepository.getUserRole(spaceGuid)
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "getUserRoleResponse :$getUserRoleResponse", null)
        }
        // Success needs a non-null response with status code 0. The role is then read from the
        // response data.
        if (getUserRoleResponse != null && getUserRoleResponse.status.code == 0) {
            if (continuation.isActive) continuation.resume(getUserRoleResponse.data.userRole)
        } else {
            // Null here folds a missing response and any non-zero status code into the same
            // result, so the caller cannot tell them apart.
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
