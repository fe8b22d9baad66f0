/*
 * Reports two workspace/items pairs as equal when both their item lists and their workspace data
 * are equal, checking the lists first; true means equal, as a distinctUntilChanged comparer
 * expects.
 */
package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.functions.BiPredicate

object WorkspaceStateDiffer : BiPredicate<Pair<WorkspaceData, List<ThreadItem>>, Pair<WorkspaceData, List<ThreadItem>>> {
    override fun test(old: Pair<WorkspaceData, List<ThreadItem>>, new: Pair<WorkspaceData, List<ThreadItem>>): Boolean =
        old.second == new.second && old.first == new.first
}
