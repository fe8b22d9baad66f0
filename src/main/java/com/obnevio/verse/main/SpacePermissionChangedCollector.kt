/*
 * Forwards a space or note permission change event to the fragment, but only when the event is for
 * the current space held by VerseSpaceInfoHolder.
 */
package com.obnevio.verse.main

import app.compose.ForceUpdateManager
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class SpacePermissionChangedCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<WebSpaceOrNotePermissionChangedSyncReqEvent> {

    override suspend fun emit(event: WebSpaceOrNotePermissionChangedSyncReqEvent) {
        Logger.d("spacePermissionChangedFlow: $event")

        // If no current space is held, there is nothing to update, so the event is dropped.
        val currentSpace = (ForceUpdateManager.getDefaultValue(VerseSpaceInfoHolder) as VerseSpace?)
            ?: return
        // Events for other spaces are ignored.
        if (currentSpace.guid != event.spaceGuid) return

        fragment.onSpacePermissionChanged(space = currentSpace, event = event)
    }
}
