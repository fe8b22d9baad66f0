package com.evernote.ui.workspace.members

import io.reactivex.Observable

/** The workspace members screen as its presenter sees it. */
interface WorkspaceMembersView {
    fun uiStateObservable(): Observable<WorkspaceMembersUiState>
}
