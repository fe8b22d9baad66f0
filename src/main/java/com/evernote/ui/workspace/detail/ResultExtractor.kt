/*
 * Maps each view state to its command, widened to Any.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

internal object ResultExtractor : Function<WorkspaceViewState, Any> {

    override fun apply(t: WorkspaceViewState): Any {
        return t.command
    }
}
