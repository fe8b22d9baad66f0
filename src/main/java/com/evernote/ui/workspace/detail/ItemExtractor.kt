package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object ItemExtractor : Function<WorkspaceViewState, Any> {

    override fun apply(t: WorkspaceViewState): Any {
        // Returned as Any, so a consumer must cast; MembersLogger expects a List.
        return t.members
    }
}
