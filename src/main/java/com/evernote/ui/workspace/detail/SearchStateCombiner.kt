/*
 * Builds a ContentChange from a search change and the current action, setting isActionRefresh only
 * when that action equals Refresh. For example, an ActionError action gives false.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

object SearchStateCombiner
    : BiFunction<ThreadItem.SearchChange, WorkspaceViewState.WorkspaceAction, WorkspaceDetailViewModel.ContentChange> {
    override fun apply(
        search: ThreadItem.SearchChange,
        command: WorkspaceViewState.WorkspaceAction
    ): WorkspaceDetailViewModel.ContentChange =
        WorkspaceDetailViewModel.ContentChange(
            search = search,
            isActionRefresh = command == WorkspaceViewState.WorkspaceAction.Refresh
        )
}
