/*
 * Fetches a SPACE_ALTER session key for a space guid, uses that key to upgrade the space's data,
 * and hands the response to a waiting CancellableContinuation. Each path resumes the continuation
 * at most once, and only while it is still active, so a cancelled caller is never resumed.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.space.model.rsp.UpgradeVerseSpaceRsp
import kotlinx.coroutines.CancellableContinuation
import logging.Logger
import kotlin.coroutines.resume

class UpgradeVerseSpaceDataContinuation(
        private val spaceViewModel: SpaceViewModel,
        private val verseSpaceGuid: String,
        private val cancellableCoroutine: CancellableContinuation<UpgradeVerseSpaceRsp?>
) {
    suspend fun run() {
        // The space guid is passed as the sessionKey argument of the fetch.
        val sessionKey = spaceViewModel.verseSpaceRepository.fetchSessionKeyWithSessionType(
                sessionKey = verseSpaceGuid,
                sessionType = SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER)
        // With no session key, the continuation is resumed with null so its awaiting caller
        // does not stay suspended.
        if (sessionKey == null && cancellableCoroutine.isActive) {
            cancellableCoroutine.resume(null)
        }
        // This block is skipped when the key is null, so the upgrade runs only after a key has
        // been fetched.
        sessionKey?.let {
            val upgradeVerseSpaceRsp = spaceViewModel.verseSpaceRepository.upgradeVerseSpaceData(it, verseSpaceGuid)
            Logger.d("upgradeVerseSpaceData: $upgradeVerseSpaceRsp")
            if (cancellableCoroutine.isActive) {
                cancellableCoroutine.resume(upgradeVerseSpaceRsp)
            }
        }
    }
}
