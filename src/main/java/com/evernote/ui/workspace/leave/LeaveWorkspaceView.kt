package com.evernote.ui.workspace.leave

import io.reactivex.Observable

/**
 * The leave dialog as its presenter sees it: the user's actions.
 */
interface LeaveWorkspaceView {
    fun observeUiEvents(): Observable<LeaveWorkspaceUiEvent>
}
