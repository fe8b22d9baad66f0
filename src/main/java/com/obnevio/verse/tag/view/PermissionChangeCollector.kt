/*
 * Keeps the tag list's editability in step with permission-change events for the space currently
 * shown. An event is ignored when no space state is present, or when its spaceGuid differs from
 * the current space's guid. It is also ignored unless isNonDefaultNonOwnedSpace holds for that
 * space. Otherwise, PERMISSION_CAN_VIEW makes the tag adapter read-only, PERMISSION_CAN_EDIT makes
 * it editable, and any other permission type changes nothing.
 */
package com.obnevio.verse.tag.view

import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector
import account.isNonDefaultNonOwnedSpace

internal class PermissionChangeCollector(
    private val dialogFragment: VerseTagDialogFragment
) : FlowCollector<WebSpaceOrNotePermissionChangedSyncReqEvent> {

    override suspend fun emit(value: WebSpaceOrNotePermissionChangedSyncReqEvent) {
        val currentSpace = VerseSpaceInfoHolder.getSpaceState().value ?: return
        if (currentSpace.guid != value.spaceGuid) return
        if (isNonDefaultNonOwnedSpace(currentSpace)) {
            when (value.permission) {
                PermissionChangedType.PERMISSION_CAN_VIEW -> {
                    dialogFragment.tagFragment.setAdapterEditable(false)
                }
                PermissionChangedType.PERMISSION_CAN_EDIT -> {
                    dialogFragment.tagFragment.setAdapterEditable(true)
                }
                else -> {
                }
            }
        }
    }
}
