/*
 * Filters out the None action by identity (!==) and lets every other action through.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Predicate

object NotNoneCommandPredicate : Predicate<WorkspaceViewState.WorkspaceAction> {
    override fun test(command: WorkspaceViewState.WorkspaceAction): Boolean =
        command !== WorkspaceViewState.WorkspaceAction.None
}
