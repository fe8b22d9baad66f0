/*
 * Maps each view state to its workspace name; a null name yields an empty string.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object WorkspaceNameMapper : Function<WorkspaceViewState, String> {

    override fun apply(t: WorkspaceViewState): String {
        return t.workspaceDataObject.workspace.name ?: ""
    }
}
