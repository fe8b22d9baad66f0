/*
 * Applies space info-change events to the open note. An event with the same noteGuid posts its
 * title to titleLive; one whose parentGuid is the open note updates the subtitle cache. The
 * noteGuid check runs first, and events are ignored when no note is open.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import kotlinx.coroutines.flow.FlowCollector

private class SpaceInfoChangeCollector(
    private val fragment: SuperNoteFragment,
) : FlowCollector<SpaceTransactionSyncReqEvent.InfoChange> {
    override suspend fun emit(value: SpaceTransactionSyncReqEvent.InfoChange) {
        fragment.superNoteViewModel.currentNote?.let {
            if (value.noteGuid == it.noteGuid) {
                fragment.superNoteViewModel.titleLive.postValue(value.title)
            } else if (value.parentGuid == it.noteGuid) {
                fragment.superNoteViewModel.updateSubTitleCache(value)
            }
        }
    }
}
