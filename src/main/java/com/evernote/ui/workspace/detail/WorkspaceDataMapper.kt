/*
 * Maps each view state to its workspace data object, widened to Any.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object WorkspaceDataMapper : Function<WorkspaceViewState, Any> {

    override fun apply(t: WorkspaceViewState): Any {
        return t.workspaceDataObject
    }
}
