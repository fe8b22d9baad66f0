package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.functions.Function

/**
 * Keeps the workspace and discards the item list.
 */
object WorkspaceDataExtractor
    : Function<Pair<WorkspaceData, List<ThreadItem>>, WorkspaceData> {
    override fun apply(pair: Pair<WorkspaceData, List<ThreadItem>>): WorkspaceData =
        pair.first
}
