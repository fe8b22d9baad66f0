/*
 * Starts one permission observer for the top note. It flags the model as updating, records its Job
 * and checks permission. For default-shared notes it then subscribes to sync events and collects
 * them.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.datalayer.model.req.ObservePermissionSyncReq
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.model.DirectoryTreeType
import kotlinx.coroutines.CoroutineScope
import logging.Logger

internal class PermissionObserveJob(
    private val model: SuperNoteViewModel,
    private val topNote: NoteStackItem,
    private val noteGuidNotNull: String
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Returns early while the model's updating flag is set, so only one observer starts.
        if (model.isUpdating()) {
            return
        }
        model.setUpdating(true)
        // Stores the calling coroutine's Job on the helper.
        model.utilsHelper.job = scope.coroutineContext[kotlinx.coroutines.Job]
        Logger.d { "initObserveNotePermissionChanged noteGuid=$noteGuidNotNull start" }
        // Only default-shared notes with a source guid go on to observe. All others get a
        // space-level check and return.
        if (topNote.noteInDirectoryTreeType == DirectoryTreeType.DEFAULT_SHARE && topNote.shareFromGuid != null) {
            model.fetchSharedNotes()?.let { response ->
                response.data.sharedNotesList.find { it.noteGuid == topNote.shareFromGuid } ?: run {
                    Logger.error { "initObserveNotePermissionChanged sharedNotesList not fond target note" }
                    model.toastFlow.emit(topNote.shareFromGuid)
                    return
                }
            }
            model.checkSpacePermission(topNote.spaceGuid, topNote.shareFromGuid)
        } else {
            model.checkSpacePermission(topNote.spaceGuid)
            return
        }
        model.spaceRepository.observeSpaceOrNotePermissionChanged(
            ObservePermissionSyncReq(
                PermissionShareMode.NOTE,
                topNote.spaceGuid,
                topNote.shareFromGuid
            )
        )
        val flow = DataLayerManager.getCommandFlow()
        // collect suspends this coroutine for as long as the flow keeps emitting.
        flow.collect(
            PermissionChangeCollector(
                arrayOf(WebSpaceOrNotePermissionChangedSyncReqEvent::class.java),
                topNote, model
            )
        )
    }
}
