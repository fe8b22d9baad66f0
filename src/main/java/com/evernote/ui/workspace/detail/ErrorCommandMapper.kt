/*
 * Wraps any throwable in an ActionError action whose base message is null and whose cause is that
 * throwable.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Function

object ErrorCommandMapper : Function<Throwable, WorkspaceViewState.WorkspaceAction> {
    override fun apply(error: Throwable): WorkspaceViewState.WorkspaceAction =
        WorkspaceViewState.WorkspaceAction.ActionError(
            baseMessage = null,
            cause = error
        )
}
