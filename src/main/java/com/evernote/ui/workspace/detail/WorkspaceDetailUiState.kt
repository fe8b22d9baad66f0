/*
 * The events a workspace detail screen sends to WorkspaceDetailViewModel. Guid, search and
 * readiness changes drive what is loaded, and new-notebook and item clicks become one-off actions.
 * The other events produce no state in that view model.
 */
package com.evernote.ui.workspace.detail

import com.evernote.database.dao.WorkspaceItem
import com.evernote.database.dao.WorkspaceOrder

/**
 * What the workspace detail screen tells its view model.
 */
sealed class WorkspaceDetailUiState {
    data class SkittleIsReady(val ready: Boolean) : WorkspaceDetailUiState()
    object Started : WorkspaceDetailUiState()
    data class SetWorkspaceGuid(val guid: String) : WorkspaceDetailUiState()
    object NewNotebook : WorkspaceDetailUiState()
    object CopyWebLink : WorkspaceDetailUiState()
    object CopyNativeLink : WorkspaceDetailUiState()
    data class RenameNotebook(val newName: String, val isKeepOffline: Boolean) : WorkspaceDetailUiState()
    data class ItemClicked(val item: WorkspaceItem) : WorkspaceDetailUiState()
    data class SearchChanged(val query: String, val order: WorkspaceOrder) : WorkspaceDetailUiState()
}
