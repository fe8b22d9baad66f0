/*
 * Turns each workspace action into a two-item stream: the action itself, then the None action.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object CommandFilterMapper : Function<WorkspaceViewState.WorkspaceAction, ObservableSource<WorkspaceViewState.WorkspaceAction>> {
    /**
     * If the incoming action is already None, None is emitted twice in a row.
     */
    override fun apply(command: WorkspaceViewState.WorkspaceAction): ObservableSource<WorkspaceViewState.WorkspaceAction> =
        Observable.just(command, WorkspaceViewState.WorkspaceAction.None)
}
