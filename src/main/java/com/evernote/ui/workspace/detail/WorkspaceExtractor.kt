package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object WorkspaceExtractor : Function<WorkspaceViewState, WorkspaceViewState.LoadState> {

    override fun apply(t: WorkspaceViewState): WorkspaceViewState.LoadState {
        // Only the load state of the contents moves downstream.
        return t.loadState
    }
}
