package com.evernote.ui.workspace.detail

import android.content.Intent
import com.evernote.database.dao.NoteWorkspaceItem
import com.evernote.database.dao.NotebookWorkspaceItem
import com.evernote.database.dao.WorkspaceDataObject
import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.ui.avatar.Viewer

/**
 * What the workspace detail screen shows: the workspace, its contents as loaded, its members, what
 * the user may do, and the last action.
 */
data class WorkspaceViewState(
    val workspaceDataObject: WorkspaceDataObject,
    val loadState: LoadState,
    val members: List<Viewer> = emptyList(),
    val permissions: Permissions = Permissions(),
    val command: WorkspaceAction = WorkspaceAction.None,
    val restrictions: WorkspaceRestrictions = WorkspaceRestrictions(),
    val skittleIsReady: Boolean = false
) {

    /** The notebooks and notes as loaded; finished once the screen is to close. */
    data class LoadState(
        val isLoading: Boolean,
        val notebooks: List<NotebookWorkspaceItem>,
        val notes: List<NoteWorkspaceItem>,
        val error: String?,
        val isFinished: Boolean = false
    ) {
        companion object {
            private val DEFAULT = LoadState(true, emptyList(), emptyList(), null)

            @JvmStatic
            fun default() = DEFAULT
        }
    }

    data class Permissions(val isEditable: Boolean = false, val isLocked: Boolean = false)

    /** An action of the screen and its outcome. */
    sealed class WorkspaceAction {
        object None : WorkspaceAction()
        object Refresh : WorkspaceAction()
        object CreateNotebookClicked : WorkspaceAction()
        object ShowRenameNotebook : WorkspaceAction()
        data class ActionCompleted(val guid: String) : WorkspaceAction()
        data class ActionFailed(val guid: String) : WorkspaceAction()
        data class ActionError(val baseMessage: String?, val cause: Throwable) : WorkspaceAction()
        data class CreateNotebookResult(val intent: Intent?, val error: Throwable?) : WorkspaceAction()
        data class NotebookSelected(val notebookGuid: String) : WorkspaceAction()
        data class LaunchIntent(val intent: Intent) : WorkspaceAction()
        data class DaoFailed(val errorMessage: String) : WorkspaceAction()
    }
}
