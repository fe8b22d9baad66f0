package com.evernote.ui.workspace.detail

import com.evernote.ui.avatar.Viewer
import io.reactivex.functions.Function

internal object ItemExtractor : Function<WorkspaceViewState, List<Viewer>> {

    override fun apply(t: WorkspaceViewState): List<Viewer> {
        // The members as a list, which MembersLogger expects.
        return t.members
    }
}
