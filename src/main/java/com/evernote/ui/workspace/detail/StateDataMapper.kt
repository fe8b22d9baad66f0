package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object StateDataMapper : Function<WorkspaceViewState, WorkspaceViewState.LoadState> {

    override fun apply(t: WorkspaceViewState): WorkspaceViewState.LoadState {
        // Only the load state moves downstream; the other fields are dropped here.
        return t.loadState
    }
}
