package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

/**
 * Puts the string into the completed action as its guid.
 */
object StringCommandMapper : Function<String, WorkspaceViewState.WorkspaceAction> {
    override fun apply(value: String): WorkspaceViewState.WorkspaceAction =
        WorkspaceViewState.WorkspaceAction.ActionCompleted(
            guid = value
        )
}
