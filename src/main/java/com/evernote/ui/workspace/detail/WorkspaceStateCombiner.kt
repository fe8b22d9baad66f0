/*
 * Assembles a full view state from the latest workspace/items pair, load state, action and
 * readiness flag. The pair is split into the workspace and its items, and the other three values
 * pass through unchanged.
 */
package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.functions.Function4

object WorkspaceStateCombiner : Function4<
        Pair<WorkspaceData, List<ThreadItem>>,
        WorkspaceViewState.LoadState,
        WorkspaceViewState.WorkspaceAction,
        Boolean,
        WorkspaceViewState> {
    override fun apply(
        pair: Pair<WorkspaceData, List<ThreadItem>>,
        searchResult: WorkspaceViewState.LoadState,
        command: WorkspaceViewState.WorkspaceAction,
        skittleIsReady: Boolean
    ): WorkspaceViewState {
        val workspace = pair.first
        // The workspaceDetailsAreReady flag is filled from the workspace's isNoCreateNotes
        // restriction.
        return WorkspaceViewState(
            workspace = workspace,
            loadState = searchResult,
            command = command,
            flags = WorkspaceViewState.Flags(
                skittleIsReady = skittleIsReady,
                workspaceDetailsAreReady = workspace.restrictions().isNoCreateNotes
            ),
            items = pair.second
        )
    }
}
