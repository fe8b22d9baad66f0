package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

/**
 * Puts the guid into the failed action as its guid.
 */
object GuidCommandMapper : Function<String, WorkspaceViewState.WorkspaceAction> {
    override fun apply(guid: String): WorkspaceViewState.WorkspaceAction =
        WorkspaceViewState.WorkspaceAction.ActionFailed(
            guid = guid
        )
}
