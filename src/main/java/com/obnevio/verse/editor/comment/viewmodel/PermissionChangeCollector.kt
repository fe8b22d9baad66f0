/*
 * Turns data-layer permission-change events for the top note's shared source into emissions on the
 * model's flows.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.obnevio.verse.editor.fragment.NoteStackItem
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionChangeCollector(
    private val classes: Array<Class<*>>,
    private val topNote: NoteStackItem,
    private val model: SuperNoteViewModel
) : FlowCollector<CommonDataLayerParameter> {
    override suspend fun emit(value: CommonDataLayerParameter) {
        // A value passes only if it is an instance of a listed class and, after the cast below, of
        // the permission-change event type.
        val contain = classes.any { it.isInstance(value) }
        if (!contain) {
            return
        }
        val event = value as? WebSpaceOrNotePermissionChangedSyncReqEvent ?: return
        // Events for other spaces, other notes or non-note share modes are ignored, and the note
        // is matched on shareFromGuid.
        if (event.shareMode != PermissionShareMode.NOTE || event.spaceGuid != topNote.spaceGuid
            || event.noteGuid != topNote.shareFromGuid
        ) {
            return
        }
        // View-only emits false, then requests comments. Edit emits true. No permission emits the
        // shared guid to the toast flow.
        when (event.permission) {
            PermissionChangedType.PERMISSION_CAN_VIEW -> {
                model.cleanUpFlag.emit(false)
                model.commentFlow.emit(Unit)
            }
            PermissionChangedType.PERMISSION_CAN_EDIT -> {
                model.cleanUpFlag.emit(true)
            }
            PermissionChangedType.NO_PERMISSION -> {
                model.toastFlow.emit(topNote.shareFromGuid)
            }
            else -> {}
        }
    }
}
