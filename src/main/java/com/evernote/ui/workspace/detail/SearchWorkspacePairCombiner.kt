/*
 * Pairs a load state with workspace data, neither changed, so both can travel as one item; the
 * load state comes first and the data second.
 */
package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.functions.BiFunction

object SearchWorkspacePairCombiner
    : BiFunction<WorkspaceViewState.LoadState, WorkspaceData, Pair<WorkspaceViewState.LoadState, WorkspaceData>> {
    override fun apply(
        searchResult: WorkspaceViewState.LoadState,
        workspaceData: WorkspaceData
    ): Pair<WorkspaceViewState.LoadState, WorkspaceData> =
        Pair(searchResult, workspaceData)
}
