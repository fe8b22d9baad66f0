package com.evernote.ui.workspace.create

import io.reactivex.Observable

/**
 * The create-workspace screen as its presenter sees it: the user's actions.
 */
interface QaClickListener {
    fun intents(): Observable<CreateWorkspaceIntent>

    fun render()
}
