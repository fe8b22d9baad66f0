/*
 * Passes a model/guid pair only when the model's guid() equals the paired string, using structural
 * equality.
 */
package com.evernote.ui.workspace.detail

import com.evernote.model.WorkspaceModel
import io.reactivex.functions.Predicate

object ModelGuidMatchPredicate : Predicate<Pair<WorkspaceModel, String>> {
    override fun test(pair: Pair<WorkspaceModel, String>): Boolean =
        pair.first.guid() == pair.second
}
