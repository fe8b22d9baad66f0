package com.evernote.ui.workspace.manage

import io.reactivex.Observable

/**
 * The manage-workspace screen as its presenter sees it: the user's actions.
 */
interface ManageWorkspaceView {
    fun intents(): Observable<FileSharingAppAdapter>
}
