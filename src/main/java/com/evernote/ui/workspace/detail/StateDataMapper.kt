package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object StateDataMapper : Function<WorkspaceViewState, WorkspaceViewState.WorkspaceAction> {

    override fun apply(t: WorkspaceViewState): WorkspaceViewState.WorkspaceAction {
        // Only the command moves downstream; the other fields are dropped here.
        return t.command
    }
}
