package com.evernote.ui.workspace.list

import com.evernote.database.dao.WorkspaceDataObject

/**
 * The workspaces list: loading, the workspaces found or the error, and whether to scroll to the top.
 */
data class SharingProviderComponent(
    val isLoading: Boolean = true,
    val results: List<WorkspaceDataObject> = emptyList(),
    val error: Throwable? = null,
    val scrollToTop: Boolean = false
)
