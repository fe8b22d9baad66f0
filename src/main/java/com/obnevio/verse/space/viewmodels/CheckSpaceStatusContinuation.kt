/*
 * Checks whether the space selected in VerseSpaceInfoHolder still appears in the list from
 * getMyVerseSpaces, and emits Unit on spaceViewModel.spaceEvents when it does not.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import logging.Logger

class CheckSpaceStatusContinuation(internal val spaceViewModel: SpaceViewModel) {
    suspend fun run() {
        Logger.d("checkSpaceStatus")
        val rsp = spaceViewModel.verseSpaceRepository.getMyVerseSpaces()
        // A null response or a nonzero status code ends the check without emitting, so a failed
        // fetch is not treated as a removed space.
        if (rsp == null || rsp.status.code != 0) {
            Logger.d("checkSpaceStatus getVerseSpaces failed rsp status is ${rsp?.status}")
            return
        }
        val currentSelectedSpace = VerseSpaceInfoHolder.getSpaceState().value
        if (currentSelectedSpace == null) {
            Logger.d("checkSpaceStatus currentSelectedSpaceFlow is null")
            return
        }
        val allSpaceList = rsp.data.verseSpaceList
        // Spaces are matched by guid only, and the first match is used.
        val matchedSpace = allSpaceList.firstOrNull {
            it.guid == currentSelectedSpace.guid
        }
        if (matchedSpace == null) {
            Logger.d("checkSpaceStatus current space not exists")
            // Signal that the selected space is no longer available
            spaceViewModel.spaceEvents.emit(Unit)
        } else {
            Logger.d("checkSpaceStatus current space exists")
        }
    }
}
