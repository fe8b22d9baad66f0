/*
 * Gets the member total of a shared note from the repository and hands it to a continuation that
 * the caller suspends on, resuming with null on failure.
 */
package com.obnevio.verse.main.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import logging.Logger

internal suspend fun ShareViewModel.GetVerseMembersCoroutine(
    spaceGuid: String,
    noteGuid: String,
    continuation: CancellableContinuation<Int?>
) {
    val memberResponse = verseNoteRepository.getMembers(spaceGuid, noteGuid, sharePlatforms)
    Logger.d("getVerseMembersResponse :$memberResponse")
    // A missing response or a non-zero status code resumes with null. The isActive check skips
    // resuming once the continuation is cancelled or completed.
    if (memberResponse == null || memberResponse.status.code != 0) {
        if (continuation.isActive) continuation.resume(null)
        return
    }
    if (continuation.isActive) continuation.resume(memberResponse.data.total)
}
