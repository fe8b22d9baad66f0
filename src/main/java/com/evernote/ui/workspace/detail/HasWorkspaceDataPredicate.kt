/*
 * Keeps a workspace/items pair only when its workspace data reports hasData(); the item list is
 * not checked.
 */
package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.functions.Predicate

object HasWorkspaceDataPredicate : Predicate<Pair<WorkspaceData, List<ThreadItem>>> {
    override fun test(pair: Pair<WorkspaceData, List<ThreadItem>>): Boolean =
        pair.first.hasData()
}
