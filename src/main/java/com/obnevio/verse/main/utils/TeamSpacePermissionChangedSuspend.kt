/*
 * Gives every node in rawList the role for the event's permission, refreshing each, then updates
 * share page state; any permission other than view or edit returns early with nothing changed.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.datalayer.model.event.PermissionChangedType
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent

fun DirectoryTreeListHelper.teamSpacePermissionChangedSuspend(
    event: WebSpaceOrNotePermissionChangedSyncReqEvent
) {
    // 按新的权限更新所有节点的角色
    val roleId = when (event.permission) {
        PermissionChangedType.PERMISSION_CAN_VIEW -> 3
        PermissionChangedType.PERMISSION_CAN_EDIT -> 2
        else -> return
    }

    rawList.forEach {
        it.role = roleId
        it.refresh()
    }

    updateSharePageState()
}
