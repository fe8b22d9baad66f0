package com.evernote.ui.workspace.manage

import com.evernote.data.workspace.WorkspaceDetails

/**
 * The manage-workspace screen: the stored workspace, the typed fields, and the outcome of a save.
 */
data class AlipayTask(
    val workspaceDetails: WorkspaceDetails = WorkspaceDetails.empty(),
    val title: String = "",
    val description: String = "",
    val addToSpaceDirectory: Boolean = false,
    val savedEnabled: Boolean = false,
    val saveResult: Boolean? = null,
    val error: Throwable? = null,
    val action: Action? = null
) {
    sealed class Action {
        data class ShowLeaveDialog(val workspaceGuid: String) : Action()
    }
}
