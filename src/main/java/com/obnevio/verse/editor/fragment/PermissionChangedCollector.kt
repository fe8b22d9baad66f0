/*
 * Reacts to permission-change events by switching the note view model between editable and
 * read-only. Each value is cast to WebSpaceOrNotePermissionChangedSyncReqEvent and its spaceGuid
 * is compared with the space currently held in VerseSpaceInfoHolder. Only a matching space that is
 * a non-default shared space is affected, and only the can-view and can-edit permissions change
 * anything.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import account.isNonDefaultSharedSpace
import kotlinx.coroutines.flow.FlowCollector

private class PermissionChangedCollector(
    private val fragment: SuperNoteFragment,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val webSpaceOrNotePermissionChangedSyncReqEvent =
            value as WebSpaceOrNotePermissionChangedSyncReqEvent
        // If there is no current space state, the event is ignored.
        val currentSpace = VerseSpaceInfoHolder.getSpaceState().value ?: return
        if (currentSpace.guid == webSpaceOrNotePermissionChangedSyncReqEvent.spaceGuid) {
            //下场被分享的空间可编辑或者不可编辑的时候发生的变化
            if (isNonDefaultSharedSpace(currentSpace)) {
                if (webSpaceOrNotePermissionChangedSyncReqEvent.permission == PermissionChangedType.PERMISSION_CAN_VIEW) {
                    fragment.getSuperNoteViewModel().setEditable(false)
                } else if (webSpaceOrNotePermissionChangedSyncReqEvent.permission == PermissionChangedType.PERMISSION_CAN_EDIT) {
                    fragment.getSuperNoteViewModel().setEditable(true)
                }
            }
        }
    }
}
