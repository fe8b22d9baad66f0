/*
 * Runs as a coroutine body that asks the note repository for a note's share status and hands a
 * caller suspended on the CancellableContinuation a Boolean saying whether the note is publicly
 * shared. Each path resumes the continuation once, and any failure answers false.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.microservice.verse.meta.ShareStatusEnum
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import kotlin.coroutines.resume

internal class GetShareStatusContinuation(private val viewModel: ShareViewModel, private val verseNoteGuid : String, private val slotGuid : String?, private val continuation: CancellableContinuation<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val getShareStatusResponse = viewModel.verseNoteRepository.getShareStatus(verseNoteGuid)
        // The status is fetched first, but a null or empty slotGuid still resumes with false
        // whatever the response held.
        if (slotGuid.isNullOrEmpty()) {
            if (continuation.isActive) continuation.resume(false)
            return
        }
        // A status code of 0 counts as success. A null response or any other code falls through to
        // false.
        if (getShareStatusResponse != null && getShareStatusResponse.status.code == 0) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "getNotePublicStatus :" + getShareStatusResponse.data.shareStatus, null)
            }
            val isPublic = getShareStatusResponse.data.shareStatus == ShareStatusEnum.PUBLIC_SHARE
            // The isActive check skips resuming a continuation that was already cancelled.
            if (continuation.isActive) continuation.resume(isPublic)
        } else {
            if (continuation.isActive) continuation.resume(false)
        }
    }
}
