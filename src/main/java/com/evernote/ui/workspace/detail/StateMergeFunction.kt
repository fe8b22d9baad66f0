/*
 * Reduces successive view states: a new DaoFailed state with no items keeps the previous state's
 * items, and any other new state replaces the old one whole.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

object StateMergeFunction : BiFunction<WorkspaceViewState, WorkspaceViewState, WorkspaceViewState> {
    override fun apply(
        oldState: WorkspaceViewState,
        newState: WorkspaceViewState
    ): WorkspaceViewState =
        if (newState.command is WorkspaceViewState.WorkspaceAction.DaoFailed
            && newState.items.isEmpty()) {
            newState.copy(items = oldState.items)
        } else {
            newState
        }
}
