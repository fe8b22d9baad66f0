package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object WorkspaceExtractor : Function<WorkspaceViewState, Any> {

    override fun apply(t: WorkspaceViewState): Any {
        // Returned as Any, so a consumer must cast to the items type.
        return t.workspaceDataObject.items
    }
}
