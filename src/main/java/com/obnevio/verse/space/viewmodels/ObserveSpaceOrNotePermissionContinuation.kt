/*
 * Passes the given ObservePermissionSyncReq unchanged to the repository's
 * observeSpaceOrNotePermissionChanged and suspends until that call returns.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.datalayer.model.req.ObservePermissionSyncReq

class ObserveSpaceOrNotePermissionContinuation(
        internal val spaceViewModel: SpaceViewModel,
        internal val req: ObservePermissionSyncReq) {
    suspend fun run() {
        spaceViewModel.verseSpaceRepository.observeSpaceOrNotePermissionChanged(req)
    }
}
