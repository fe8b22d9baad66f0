package com.evernote.ui.workspace.create

import com.evernote.database.dao.WorkspaceDataObject

/**
 * The create-workspace screen: the typed fields, and the workspace once made or the error.
 */
data class CreateWorkspaceState(
    val title: String = "",
    val description: String = "",
    val createButtonEnabled: Boolean = false,
    val workspace: WorkspaceDataObject.Workspace? = null,
    val error: Throwable? = null
)
